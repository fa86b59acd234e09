package com.syretec.didon.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log for error-level messages.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
