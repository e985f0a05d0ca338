/*
 * Handles a press on the agree button. If the checkbox is still ticked, it stores agreement
 * through PrivacyHelper and closes the consent dialog; otherwise the press does nothing.
 */
package com.pelvelin.mypicture;

import android.view.View;

import util.PrivacyHelper;

class ConsentClickListener implements View.OnClickListener {
    final ConsentCheckListener consentCheckListener;
    ConsentClickListener(ConsentCheckListener checkListener) {
        consentCheckListener = checkListener;
    }

    @Override
    public void onClick(View v) {
        if (consentCheckListener.box.isChecked()) {
            PrivacyHelper.getInstance(consentCheckListener.context).setAgreed();
            consentCheckListener.dialog.dismiss();
        }

    }
}
