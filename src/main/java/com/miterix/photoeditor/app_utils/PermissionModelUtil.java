/*
 * Checks and requests the two external storage permissions for one activity. needPermissionCheck
 * reports whether any is missing, and the explanation dialog's Continue button asks for both at
 * once under STORAGE_PERMISSION_REQUEST. The result arrives in the activity's
 * onRequestPermissionsResult, which has to match that request code.
 */
package com.miterix.photoeditor.app_utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionModelUtil {
    public static final int STORAGE_PERMISSION_REQUEST = 101;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity activity;

    public PermissionModelUtil(Activity activity) {
        this.activity = activity;
    }

    // True while either storage permission is still missing.
    public boolean needPermissionCheck() {
        // Returns at the first missing permission, so the result is false only when both are
        // granted.
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void showPermissionExplanationThenAuthorization() {
        new AlertDialog.Builder(activity)
                .setTitle("Storage permission")
                .setMessage("Storage access is needed to pick your photos and to save the framed pictures you make.")
                .setPositiveButton("Continue", (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
