// Stand-in for the "com.qiniu.app.utils" StringUtils helper: the one string check the app calls.
package com.qiniu.app.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
