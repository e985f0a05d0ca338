/*
 * Links the consent checkbox to the agree button: ticking enables the button and gives it a
 * listener that records consent, and unticking disables it again. The button, box, context and
 * dialog are kept in package fields so ConsentClickListener can reach them.
 */
package com.pelvelin.mypicture;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Button button;
    final CheckBox box;
    final Context context;
    final Dialog dialog;

    ConsentCheckListener(MainActivity activity, Button btn, CheckBox checkBox, Context ctx, Dialog consentDialog) {
        button = btn;
        box = checkBox;
        context = ctx;
        dialog = consentDialog;

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.button.setEnabled(true);
            // A new click listener is attached on every tick and replaces the previous one.
            this.button.setOnClickListener(new ConsentClickListener(this));
            return;
        }
        this.button.setEnabled(false);
    }
}
