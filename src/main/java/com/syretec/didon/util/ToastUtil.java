/*
 * Shows short or long toasts through the application context of the activity MyActivityManager
 * reports as current, and only logs the text at warning level when there is none; the resource
 * overload first turns the id into text through DDApplication, and the showToast names just
 * forward to show.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.syretec.didon.DDApplication;

/**
 * Shows a short toast without a Context at hand: it uses the activity MyActivityManager reports
 * as current.
 */
public class ToastUtil {

    public static void show(String text) {
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.w("ToastUtil", "no activity to show: " + text);
            return;
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(DDApplication.getInstance().getString(resId));
    }

    public static void showLong(String text) {
        // Same path as show(String) but with Toast.LENGTH_LONG; the missing-activity check is
        // repeated here, not shared.
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.w("ToastUtil", "no activity to show: " + text);
            return;
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
