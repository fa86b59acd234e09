package com.syretec.didon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syretec.didon.DDApplication;

/**
 * The other version's settings kept on the phone: the app's own preferences file, or a named one.
 */
public class PrefsUtil {

    private static final String PREFS = "dd_prefs";

    private static SharedPreferences prefs() {
        return DDApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** A value of another preferences file (e.g. "http_cache_time", where RequestManager keeps times). */
    public static long getLong(String file, String key, long defValue) {
        return DDApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /** Messages received and not read yet. */
    public static int getUnreadCount(Context context) {
        return prefs().getInt("unread_count", 0);
    }

    /** True when signed in; otherwise the sign-in screen opens and false is returned. */
    public static boolean checkLogin(Activity activity) {
        if (getBoolean("is_login", false)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.syretec.didon.ui.activity.LoginActivity");
        activity.startActivity(intent);
        return false;
    }

    /** Whether the order is to be followed (e.g. its state polled) on this phone. */
    public static void saveOrderFlag(Context context, String orderCode, boolean flag) {
        context.getSharedPreferences("order_flag", Context.MODE_PRIVATE).edit().putBoolean(orderCode, flag).apply();
    }
}
