/*
 * Main screen: a ViewPager holding the picture-size page and the about page, kept in step with a
 * bottom navigation bar both ways. Until consent has been stored, each creation shows a modal
 * privacy dialog that can only be left by ticking and agreeing, or by quitting the app. Leaving
 * with the back key needs two presses within two seconds. A reset task posted to a handler closes
 * that window, and onDestroy removes it. PictureSizeFragment is built with this activity passed
 * in.
 */
package com.pelvelin.mypicture;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.AboutFragment;
import app.ui.PictureSizeFragment;

import adapter.FragmentPageAdapter;

import util.PrivacyHelper;

public class MainActivity extends BaseActivity {
    /**
     * True during the two seconds after a first back press; a second press in that time exits.
     */
    private boolean exitPending;
    public BottomNavigationView bottomNavigation;
    /**
     * Bar taps move the pager. Returning true shows the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_about:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    break;
            }
            return true;
        }
    };
    public PictureSizeFragment pictureFragment = null;
    public ViewPager viewPager;
    private Handler handler = new Handler();
    private Toast toast = null;
    /**
     * Posted two seconds after the first back press to close the exit window.
     */
    private final Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Uses a new, unattached View when nothing has focus, so getWindowToken is never called on
     * null.
     */
    public static void hideKeyboard(AppCompatActivity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = act.getCurrentFocus();
        imm.hideSoftInputFromWindow((view != null ? view : new View(act)).getWindowToken(), 0);

    }

    private void showPrivacyDialog() {
        // Once agreement has been stored, the dialog is not built again on later launches.
        if (PrivacyHelper.getInstance(this).isAgreed()) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        //设置为自定义的Dialog样式
        dialog.setContentView(R.layout.dialog_privacy);
        //设置 dialog 标题
        dialog.setTitle("用户协议 和 隐私政策");
        TextView textView = dialog.findViewById(R.id.tv_privacy);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(getResources().getString(R.string.agreement_privacy)));
        TextView textViewPrivacy = dialog.findViewById(R.id.tv_user);
        textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        textViewPrivacy.setText(Html.fromHtml(getResources().getString(R.string.agreement_user)));
        //同意checkbox
        final CheckBox checkBox = dialog.findViewById(R.id.check_box);
        final Button button_agree = dialog.findViewById(R.id.btn_agree);//同意
        Button button_disagree = dialog.findViewById(R.id.btn_disagree);//不同意
        //获取对话框当前的参数值
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //宽度为屏幕宽度的4/5倍
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // The width is four fifths of the screen in integer pixels: a 1080-pixel screen gives
        // 1080*4/5 = 864.
        params.width = Math.round(dm.widthPixels * 4 / 5);
        //将属性设置给窗体
        dialog.getWindow().setAttributes(params);
        // Agree starts disabled. Only ticking the checkbox enables it and attaches the listener
        // that stores consent.
        button_agree.setEnabled(false);
        //勾选同意checkbox后，可以点击同意按钮
        checkBox.setOnCheckedChangeListener(new ConsentCheckListener(this, button_agree, checkBox, this, dialog));
        // Declining finishes the activity and removes its task, so the app cannot be used without
        // consent.
        button_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出应用
                getFragmentManager().popBackStack();
                MainActivity.this.finishAndRemoveTask();
            }
        });
        // Neither back nor a touch outside can close the dialog, so its two buttons are the only
        // ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // toast is always set whenever exitPending is true, so the cancel has an object. The
        // default back handling then finishes the activity.
        if (this.exitPending) {
            toast.cancel();
            super.onBackPressed();
            return;
        }
        toast = Toast.makeText(this, "再按一次离开此应用", Toast.LENGTH_SHORT);
        toast.show();
        this.exitPending = true;
        // After 2000 ms exitResetTask clears the flag, so a press after that starts over with a
        // new hint toast.
        handler.postDelayed(exitResetTask, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pictureFragment = new PictureSizeFragment(this);
        viewPager = findViewById(R.id.container);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        bottomNavigation = findViewById(R.id.navigation);
        adapter.addFragment(this.pictureFragment, "picture");
        adapter.addFragment(new AboutFragment(), "about");
        bottomNavigation.setVisibility(View.VISIBLE);
        this.viewPager.setAdapter(adapter);
        // A limit of 5 is above the two pages added, so both fragments stay alive once they have
        // been created.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the bottom bar and calls the newly shown page's onResume
                // directly on each selection. Returning to the first page also hides the keyboard.
                switch (position) {
                    case 0:
                        bottomNavigation.setSelectedItemId(R.id.navigation_home);
                        hideKeyboard(MainActivity.this);
                        adapter.getItem(position).onResume();
                        return;
                    case 1:
                        bottomNavigation.setSelectedItemId(R.id.navigation_about);
                        adapter.getItem(position).onResume();
                        return;
                    default:
                        return;
                }

            }
        });
        // Looks up the same bar again and attaches the menu listener after the pager listener, so
        // taps and swipes both keep the two views in step.
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this.navigationListener);
        // Runs last, after the pager is ready, and returns at once if consent was stored earlier.
        this.showPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending reset stops the handler from running exitResetTask after the
        // activity is gone.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.exitResetTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first page the soft keyboard is kept hidden whenever the window comes back.
        if (viewPager.getCurrentItem() == 0) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
