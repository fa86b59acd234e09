package com.syretec.didon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts the activities of other apps.
 */
public class IntentUtil {

    /**
     * Starts action on scheme + value, e.g. (ACTION_CALL, "tel:", "10086") calls that number.
     * Without the CALL_PHONE permission the call becomes ACTION_DIAL, which only opens the
     * dialer with the number filled in.
     */
    public static void call(Context context, String action, String scheme, String value) {
        Uri uri = Uri.parse(scheme + (value == null ? "" : value));
        Intent intent = new Intent(action, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            try {
                context.startActivity(intent);
            } catch (SecurityException e) {
                Intent dial = new Intent(Intent.ACTION_DIAL, uri);
                if (!(context instanceof Activity)) {
                    dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(dial);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以处理的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
