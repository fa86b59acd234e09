package com.syretec.didon.util;

/**
 * Date helpers for order deadlines.
 */
public class DateUtil {

    /**
     * Milliseconds since the epoch of a deadline written "yyyy-MM-dd HH:mm:ss", or -1 when it
     * cannot be read.
     */
    public static long getLongTime(String time) {
        return TimeUtils.string2Millis(time);
    }
}
