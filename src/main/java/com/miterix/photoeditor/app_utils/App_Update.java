/*
 * Shows a dialog that back presses and outside taps cannot close, whose one button opens this
 * app's Play Store page, and records in a shared static that the dialog was shown.
 */
package com.miterix.photoeditor.app_utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class App_Update {
    /**
     * Empty until showForceUpdateDialog runs, then "yes"; nothing here resets it.
     */
    public static String app_Update = "";

    public static void showForceUpdateDialog(final Activity activity) {
        app_Update = "yes";
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A newer version of this app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    // If no app can open the store link, the exception is ignored, so the tap only
                    // closes the dialog.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                    }
                })
                .show();
    }
}
