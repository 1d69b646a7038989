package com.miterix.photoeditor.app_utils;

import android.content.Context;
import android.content.Intent;

public class Constant {
    public static final String DEVELOPER_ACCOUNT_LINK = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME";

    private static final String SAMSUNG_STORE = "com.sec.android.app.samsungapps";

    public static boolean isConnected(Context context) {
        return Utils.isOnline(context);
    }

    // True when at least one activity can handle the intent.
    public static boolean isAvailable(Intent intent, Context context) {
        // Flags 0 also counts activities without the DEFAULT category.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    // True when this app was installed from the Samsung store.
    public static boolean isSamsungApps(Context context) {
        // The installer name is null for apps not installed through a store.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Calling equals on the constant makes a null installer give false rather than throw.
        return SAMSUNG_STORE.equals(installer);
    }
}
