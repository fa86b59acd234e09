package com.syretec.didon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts the server sends ("yyyy-MM-dd HH:mm:ss") to milliseconds.
 */
public class TimeUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds since the epoch for a "yyyy-MM-dd HH:mm:ss" text, or -1 when the text is empty
     * or has another shape.
     */
    public static long string2Millis(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
