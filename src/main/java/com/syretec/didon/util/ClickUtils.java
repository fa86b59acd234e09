package com.syretec.didon.util;

import android.os.SystemClock;

/**
 * Guards buttons against repeated taps.
 */
public class ClickUtils {
    /** Taps closer than this to the last accepted tap count as fast clicks. */
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * True when this call comes within MIN_CLICK_DELAY_TIME ms of the last accepted tap; such a
     * tap is not accepted and does not move the window.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
