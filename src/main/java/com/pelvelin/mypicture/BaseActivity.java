/*
 * Takes a chosen photo type and scale through the SearchCallback hook and asks for camera and
 * storage permissions before opening CameraActivity with that choice as intent extras. The
 * PermissionHelper made for each request is kept in a field. This lets the platform's permission
 * result, delivered to onRequestPermissionsResult, be passed on to it. The camera opens only from
 * the granted callback; every other outcome shows an alert that closes with its single button.
 */
package com.pelvelin.mypicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.master.permissionhelper.PermissionHelper;
import com.pelvelin.mypicture.activity.SearchCallback;
import com.pelvelin.mypicture.camera.CameraActivity;

import photo.size.PhotoSize;

public class BaseActivity extends AppCompatActivity implements SearchCallback {
    private PermissionHelper permissionHelper;

    /**
     * A type equal to the CUSTOM size's name also carries a PhotoSize built from scale under a
     * second extra. Any other type is sent by itself and scale is not used.
     */
    private void launchCamera(String type, String scale) {
        Intent intent = new Intent(this, CameraActivity.class);
        PhotoSize photoSize = PhotoSize.CUSTOM;
        if (photoSize.getName().equals(type)) {
            PhotoSize custom = PhotoSize.getCustom(scale);
            intent.putExtra(CameraActivity.IMAGE_SPEC_EXTRA, photoSize.getName());
            intent.putExtra(CameraActivity.IMAGE_SPEC_CUSTOM_EXTRA, custom);
        } else {
            intent.putExtra(CameraActivity.IMAGE_SPEC_EXTRA, type);
        }
        startActivity(intent);
    }

    @Override
    public void onResult(final String type, final String scale) {
        // Each call replaces any earlier helper. Request code 100 is what links the later platform
        // result back to this request.
        permissionHelper = new PermissionHelper(BaseActivity.this,
                new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                launchCamera(type, scale);
            }

            @Override
            public void onPermissionDenied() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
                dialog.setTitle("请求权限").setMessage("权限被拒绝，无法进行").setCancelable(true).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
                dialog.setTitle("请求权限").setMessage("权限被禁用，请到 设置->权限管理 启用").setCancelable(true).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onIndividualPermissionGranted(String[] permissions) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
                dialog.setTitle("请求权限").setMessage("权限被拒绝，无法进行").setCancelable(true).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper is null until onResult has run once, so results that arrive before any
        // request are only handled by the superclass.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
