/*
 * Stand-in for the permission helper library com.master.permissionhelper, which no registry
 * serves: a small replacement under the names that BaseActivity calls, asking through the
 * platform's own permission calls.
 */
package com.master.permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        /** Refused, and the system will ask no more. */
        void onPermissionDeniedBySystem();

        /** Only some of the permissions were granted. */
        void onIndividualPermissionGranted(String[] granted);
    }

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Asks for the permissions not yet granted, or calls onPermissionGranted at once when all are.
     */
    public void request(PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Answers the result of a request made with this helper's code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                rationale = true;
            }
        }
        if (granted.isEmpty()) {
            if (rationale) {
                callback.onPermissionDenied();
            } else {
                callback.onPermissionDeniedBySystem();
            }
        } else if (granted.size() == permissions.length) {
            callback.onPermissionGranted();
        } else {
            callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        }
    }
}
