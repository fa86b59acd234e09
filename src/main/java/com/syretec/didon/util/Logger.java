package com.syretec.didon.util;

import android.util.Log;

/**
 * Debug-level logging; the one-argument form logs under the default tag.
 */
public class Logger {
    private static final String TAG = "didon";

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }
}
