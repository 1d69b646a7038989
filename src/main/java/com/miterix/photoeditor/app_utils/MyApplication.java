package com.miterix.photoeditor.app_utils;

import android.app.Application;

/**
 * The application named in the manifest. It keeps itself for getInstance() and creates the one
 * AppOpenManager, which registers itself for the activity and process lifecycles.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line runs.
        instance = this;
        new AppOpenManager(this);
    }
}
