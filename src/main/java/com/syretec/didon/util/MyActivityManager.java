package com.syretec.didon.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the user sees now. The application's activity lifecycle callbacks call
 * setCurrentActivity; the reference is weak so a finished activity can be collected.
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();

    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
