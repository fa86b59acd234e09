package com.syretec.didon.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay.
 */
public class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Hides the shared progress dialog after delayMillis.
     */
    public static void delayedHideProgress(long delayMillis) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().hideProgressDialog();
            }
        }, delayMillis);
    }

    /**
     * Calls callBack.function() on the main thread after delayMillis.
     */
    public static void delayeFunction(final HandlerCallBack callBack, long delayMillis) {
        if (callBack == null) {
            return;
        }
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.function();
            }
        }, delayMillis);
    }
}
