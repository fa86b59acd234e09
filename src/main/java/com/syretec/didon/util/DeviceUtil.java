package com.syretec.didon.util;

import android.content.Context;
import android.os.Environment;

/**
 * Device facts: external storage state and screen size.
 */
public class DeviceUtil {

    /**
     * True when external storage (the "SD card") is mounted and writable.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
