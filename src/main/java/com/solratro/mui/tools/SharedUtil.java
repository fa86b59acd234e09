package com.solratro.mui.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地轻量存储
 * All values live in one private preferences file, so the same key read through any Context of
 * the app gives back what was last put. Writes use apply(), so they are visible to later reads at
 * once and reach the disk in the background.
 */
public class SharedUtil {

    /**
     * Name of the preferences file shared by every caller.
     */
    public static final String SHARED_NAME = "solratro_mui_shared";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing was stored under the key, so a value that was never saved can be
     * put straight into text or a request parameter.
     */
    public static String getString(Context context, String key) {
        return getShared(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getShared(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getShared(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getShared(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when nothing was stored under the key.
     */
    public static int getInt(Context context, String key) {
        return getShared(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getShared(context).edit().putInt(key, value).apply();
    }
}
