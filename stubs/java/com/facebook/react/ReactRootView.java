// Stand-in for React Native's ReactRootView: the FrameLayout that would show a JS application's UI; the JS renderer cannot run on this host, so it stays empty, but starting an application makes the instance manager build its React context and native modules.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaches this view to the manager, which then builds its React context. The module name and
     * properties would go to the JS application, which cannot run here.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("startReactApplication called twice on the same ReactRootView");
        }
        mReactInstanceManager = reactInstanceManager;
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }
}
