package com.syretec.didon.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;

/**
 * Tips shown once: a flag per key, true until the tip has been shown.
 */
public class FirstRunUtil {

    private static SharedPreferences prefs() {
        return DDApplication.getInstance().getSharedPreferences("first_run", Context.MODE_PRIVATE);
    }

    public static boolean isFirstRun(String key) {
        return prefs().getBoolean(key, true);
    }

    public static void setFirstRun(String key, boolean firstRun) {
        prefs().edit().putBoolean(key, firstRun).apply();
    }

    /** The first time: opens the guide screen with the layout (its button leaves it) and answers true. */
    public static boolean isFirstRun(Context context, String key, int layoutResID) {
        if (!isFirstRun(key)) {
            return false;
        }
        setFirstRun(key, false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.syretec.didon.ui.activity.GuideActivity");
        intent.putExtra("layoutResID", layoutResID);
        intent.putExtra("key", key);
        context.startActivity(intent);
        return true;
    }

    /** The first time: shows the layout in a dialog (its button closes it) and answers true. */
    public static boolean showFirstTimeDialog(Activity activity, String key, int layoutResID) {
        if (!isFirstRun(key)) {
            return false;
        }
        setFirstRun(key, false);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutResID);
        dialog.findViewById(R.id.vehicle_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }
}
