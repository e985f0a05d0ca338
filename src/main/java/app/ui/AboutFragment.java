/*
 * Builds the About screen: an expandable list filled from AboutInfo, a share button and a button
 * that opens the policy dialog. onCreateView inflates the layout, fills the list through initList,
 * then wires both buttons. Sharing sends plain text through the system chooser. The dialog shows
 * two HTML texts with working links and can only be closed by back or by tapping outside it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelin.mypicture.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AboutFragment extends Fragment {


    ExpandableListView listView;
    ExpandableListAdapter listAdapter;
    List<String> groupNames;
    Map<String, List<String>> childData;
    private Button shareButton;
    private Button feedbackButton;


    /**
     * Group order follows the key order of the map that AboutInfo returns, and passing true makes
     * InfoListAdapter paint every group header.
     */
    private void initList(View view) {
        listView = view.findViewById(R.id.lstMain);
        childData = AboutInfo.getInfoMap();
        groupNames = new ArrayList<>(childData.keySet());

        listAdapter = new InfoListAdapter(view.getContext(), groupNames, childData,
                true);
        listView.setAdapter(listAdapter);

        // The groups are expanded after setAdapter, because expandGroup needs the adapter's group
        // count, so every row shows without a tap.
        for (int i = 0; i < groupNames.size(); i++)
            listView.expandGroup(i);

    }


    /**
     * Static so it can be called with any Context, not only from this fragment. It builds an
     * ACTION_SEND intent whose text is the app name, the store lines and a closing quote.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        String[] storeArray = {
                "华为: https://appgallery.huawei.com/#/app/C000000000",
                "Apple Store: https://apps.apple.com/cn/app/example-calculator/id0000000000"
        };

        // Each store line ends with CRLF, so the two lines come out on separate rows in the shared
        // text.
        StringBuilder storeTexts = new StringBuilder();
        for (String item : storeArray) {
            storeTexts.append(item).append("\r\n");
        }

        String msgTxt = "【推荐】《" + context.getString(R.string.app_name) +
                "》\r\n考试必备金融计算器\r\n" +
                "下载地址：\r\n" + storeTexts +
                "\r\n" + "Every time you try something wrong, you learn that it’s wrong " +
                "and you’ll remember that it’s wrong. By the time you find the correct " +
                "solution, you’ll remember it much more thoroughly, while also " +
                "remembering a lot of the wrong turns you took.\n" +
                "This is what I mean by “there is no learning without struggle”: " +
                "if something comes easily to you, it can go just as easily. " +
                "But when you have to really mentally fight for something, it will " +
                "stick much longer";

        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, msgTxt);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping the intent in createChooser shows the app picker on every share, using the
        // share subject as the picker title.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_share_subject)));
    }


    /**
     * The fragment manager recreates fragments through this empty public constructor.
     */
    public AboutFragment() {
    }

    private void showPolicyDialog() {
        Context context = getContext();
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.fragment_policy_dialog);
        dialog.setTitle("用户协议 和 隐私政策");

        TextView policyText = dialog.findViewById(R.id.tvSecByPersonInfoHtml);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod must be set before the HTML is shown, or its links would show but not
        // respond to taps.
        policyText.setText(Html.fromHtml(getResources().getString(R.string.policy_html)));

        policyText = dialog.findViewById(R.id.tvPrivacy);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(Html.fromHtml(getResources().getString(R.string.privacy_html)));

        final CheckBox dontShowAgain = dialog.findViewById(R.id.cbDontShow);

        final Button okBtn = dialog.findViewById(R.id.btnAgreyAndQuit);
        final Button cancelBtn = dialog.findViewById(R.id.btnNotAgree);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is four fifths of the screen in integer arithmetic, so 1080 px gives 864 and
        // 1081 gives 4324 / 5 = 864 before rounding.
        params.width = Math.round(context.getApplicationContext().getResources().
                getDisplayMetrics().widthPixels * (4) / 5);
        dialog.getWindow().setAttributes(params);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With both buttons and the checkbox hidden, back or a tap outside are the only ways to
        // close the dialog, which is why it is made cancelable.
        okBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        dontShowAgain.setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container,
                false);

        initList(view);

        shareButton = view.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(getContext());
            }
        });

        // The button named for feedback opens the policy dialog.
        feedbackButton = view.findViewById(R.id.btnFeedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPolicyClick();
            }
        });


        return view;
    }

    private void onPolicyClick() {
        showPolicyDialog();
    }
}
