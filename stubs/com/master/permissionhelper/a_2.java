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

public class a_2 {
    /**
     * a: all granted; b: refused; c: refused and the system will ask no more; d: only some granted.
     */
    public interface a_3 {
        void a();

        void b();

        void c();

        void d(String[] granted);
    }

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private a_3 callback;

    public a_2(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * Asks for the permissions not yet granted, or calls a() at once when all are.
     */
    public void g(a_3 callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.a();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Answers the result of a request made with this helper's code.
     */
    public void f(int requestCode, String[] permissions, int[] grantResults) {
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
                callback.b();
            } else {
                callback.c();
            }
        } else if (granted.size() == permissions.length) {
            callback.a();
        } else {
            callback.d(granted.toArray(new String[0]));
        }
    }
}
