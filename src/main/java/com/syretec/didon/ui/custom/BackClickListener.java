/*
 * Finds the activity that hosts the title bar and finishes it when the back button is clicked,
 * passing through any context wrappers around it.
 */
package com.syretec.didon.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 标题栏返回按钮：关闭标题栏所在的 Activity
 */
class BackClickListener implements View.OnClickListener {

    private final TitleBar titleBar;

    BackClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        Context context = titleBar.getContext();
        // A view may be inflated with a themed wrapper around the activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            // Each pass moves one wrapper inward; the loop stops at an Activity or at a context
            // that is not a wrapper. If no Activity is found, the click does nothing.
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
