/*
 * Drives MainActivity under Robolectric through its consent dialog, bottom navigation and pager,
 * back-to-leave toast, picture size list, custom size dialog, permission refusal dialogs and about
 * page. Most tests record consent through PrivacyHelper before starting, so the consent dialog
 * stays away and the screen under it can be used at once. A camera start is checked by popping the
 * next started intent from the activity's shadow and reading its component and extras. Camera and
 * storage permissions are granted on the application shadow before a size is tapped, so the tap
 * starts CameraActivity and skips the permission request that permissionRefusalsShowTheirDialogs
 * exercises.
 */
package com.pelvelin.mypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvelin.mypicture.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.AboutFragment;
import app.ui.AboutInfo;
import app.ui.PictureSizeFragment;
import photo.size.PhotoSize;
import util.PrivacyHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two permissions a size tap needs; tests grant both before tapping, and the refusal test
     * hands them back to onRequestPermissionsResult as the refused request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * setup() carries the activity through create, start, resume and visible, so any dialog it
     * shows while starting is already open when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Consent is saved before the activity is built; consentIsAskedUntilAgreed shows that no new
     * dialog appears once agreed.
     */
    private MainActivity startAgreed() {
        PrivacyHelper.getInstance(application).setAgreed();
        return start();
    }

    /**
     * Each call consumes one intent from the shadow's queue, so it must be matched with exactly
     * one expected start; a missing start fails at assertNotNull.
     */
    private static Intent nextStarted(MainActivity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void consentIsAskedUntilAgreed() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button agree = dialog.findViewById(R.id.btn_agree);
        // The agree button stays disabled until the check box is ticked, so consent cannot be
        // given without it.
        assertFalse(agree.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.check_box)).setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyHelper.getInstance(application).isAgreed());

        // Counts dialogs shown so far; a second start must not add one, which proves the agreement
        // was stored and is read back on start.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeLeaves() {
        MainActivity activity = start();
        // Disagreeing finishes the activity straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagerFollowsNavigationAndBackTwiceLeaves() {
        MainActivity activity = startAgreed();
        ((ViewGroup) activity.bottomNavigation.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.id.navigation_about, activity.bottomNavigation.getSelectedItemId());
        // Moving the pager directly must select the home item, so the two stay in step in both
        // directions.
        activity.viewPager.setCurrentItem(0);
        assertEquals(R.id.navigation_home, activity.bottomNavigation.getSelectedItemId());

        // The first back press only shows the toast and keeps the activity; a second press right
        // after finishes it.
        activity.onBackPressed();
        assertEquals("再按一次离开此应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presetSizeOpensTheCamera() {
        MainActivity activity = startAgreed();
        RecyclerView list = activity.pictureFragment.getView().findViewById(R.id.recyclerView);
        // The list has one row fewer than there are PhotoSize constants; row 1 is expected to be
        // the 一寸 size, with pixel and millimetre sizes joined by two spaces.
        assertEquals(PhotoSize.values().length - 1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("一寸", ((TextView) row.findViewById(R.id.size_name)).getText().toString());
        assertEquals("295x413px  25×35mm", ((TextView) row.findViewById(R.id.size_description)).getText().toString());

        // With both permissions granted, the tap starts CameraActivity directly and passes the
        // size name in IMAGE_SPEC_EXTRA.
        shadowOf(application).grantPermissions(PERMISSIONS);
        row.performClick();
        assertEquals("一寸", nextStarted(activity, CameraActivity.class).getStringExtra(CameraActivity.IMAGE_SPEC_EXTRA));
    }

    @Test
    public void sizeListSurvivesRecreation() {
        PrivacyHelper.getInstance(application).setAgreed();
        // recreate() destroys and rebuilds the activity, so its fragments are restored by the
        // fragment manager.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(application).grantPermissions(PERMISSIONS);
        // The fragment is found through the manager, not through a field, so the click reaches the
        // instance restored after recreation.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PictureSizeFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                list.findViewHolderForAdapterPosition(1).itemView.performClick();
            }
        }
        assertEquals("一寸", nextStarted(activity, CameraActivity.class).getStringExtra(CameraActivity.IMAGE_SPEC_EXTRA));
    }

    @Test
    public void customSizeIsCheckedThenOpensTheCamera() {
        MainActivity activity = startAgreed();
        shadowOf(application).grantPermissions(PERMISSIONS);
        activity.pictureFragment.getView().findViewById(R.id.btnAddCustom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText width = dialog.findViewById(R.id.editWidthInch);
        EditText height = dialog.findViewById(R.id.editHeightInch);
        View add = dialog.findViewById(R.id.btnAddCancel);

        // Width alone gives the invalid-input toast. Height 0 and the 11-digit height, which is
        // beyond int's largest value of 2147483647, are each refused with one more toast, and the
        // dialog stays open.
        width.setText("300");
        add.performClick();
        assertEquals("无效输入", ShadowToast.getTextOfLatestToast());
        height.setText("0");
        add.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        height.setText("99999999999");
        add.performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());

        // With 300 and 400 the dialog closes, and the camera intent carries the custom name plus a
        // Serializable PhotoSize whose sides join through SIZE_SEPARATOR into 300X400.
        height.setText("400");
        add.performClick();
        assertFalse(dialog.isShowing());
        Intent camera = nextStarted(activity, CameraActivity.class);
        assertEquals("自定义", camera.getStringExtra(CameraActivity.IMAGE_SPEC_EXTRA));
        PhotoSize custom = (PhotoSize) camera.getSerializableExtra(CameraActivity.IMAGE_SPEC_CUSTOM_EXTRA);
        assertEquals("300X400", custom.getWidth() + PhotoSize.SIZE_SEPARATOR + custom.getHeight());
    }

    @Test
    public void permissionRefusalsShowTheirDialogs() {
        MainActivity activity = startAgreed();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With no permissions granted, onResult asks for them with request code 100; the shadow
        // also records the system request as an activity start with ACTION_REQUEST_PERMISSIONS,
        // which is popped here.
        activity.onResult("一寸", null);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // When CAMERA still allows a rationale, a refusal shows the refused message.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(100, PERMISSIONS, refused);
        assertEquals("权限被拒绝，无法进行", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // When no rationale is allowed any more, the message instead sends the user to the
        // settings screen.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        activity.onRequestPermissionsResult(100, PERMISSIONS, refused);
        assertEquals("权限被禁用，请到 设置->权限管理 启用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal starts another activity, the camera included.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutShowsInfoSharesAndOpensThePolicy() {
        MainActivity activity = startAgreed();
        AboutFragment about = null;
        // Keeps the last AboutFragment the manager holds; the test expects exactly one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AboutFragment) {
                about = (AboutFragment) fragment;
            }
        }
        ExpandableListView list = about.getView().findViewById(R.id.lstMain);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.add((String) adapter.getGroup(i));
        }
        // Group titles must come in the iteration order of AboutInfo.getInfoMap(), so that map's
        // order decides the list order.
        assertEquals(new ArrayList<>(AboutInfo.getInfoMap().keySet()), groups);
        // With a null convertView the adapter inflates a fresh row for child 0 of group 1, which
        // should show a label on the left and its value on the right.
        View row = adapter.getChildView(1, 0, true, null, list);
        assertEquals("开发者", ((TextView) row.findViewById(R.id.leftText)).getText().toString());
        assertEquals("示例工作室", ((TextView) row.findViewById(R.id.rightText)).getText().toString());

        about.getView().findViewById(R.id.btnShare).performClick();
        // Sharing goes through a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.str_share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The feedback button opens the policy dialog; both texts are compared after
        // Html.fromHtml, as plain text, so markup differences don't count.
        about.getView().findViewById(R.id.btnFeedback).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertEquals(Html.fromHtml(activity.getString(R.string.policy_html)).toString(),
                ((TextView) policy.findViewById(R.id.tvSecByPersonInfoHtml)).getText().toString());
        assertEquals(Html.fromHtml(activity.getString(R.string.privacy_html)).toString(),
                ((TextView) policy.findViewById(R.id.tvPrivacy)).getText().toString());
    }
}
