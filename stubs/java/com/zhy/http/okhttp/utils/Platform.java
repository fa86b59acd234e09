// Stand-in for okhttputils' Platform: on Android it hands work to the main thread through a Handler on the main Looper.
package com.zhy.http.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Platform {
    private static final Platform PLATFORM = new Platform();

    private final Executor mMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // The Handler is made per call so that it always targets the current main Looper.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        return mMainThreadExecutor;
    }

    public void execute(Runnable runnable) {
        defaultCallbackExecutor().execute(runnable);
    }
}
