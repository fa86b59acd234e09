package com.solratro.mui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes an activity's content when the soft keyboard shows or hides, for windows where
 * adjustResize has no effect (full screen or translucent status bar).
 */
public class AndroidBug5497Workaround {
    // To use this class, invoke assistActivity() on an Activity that already has its content view set.

    /**
     * @param topOffset pixels between the top of the window and the top of the content, such as
     *                  the status bar height; the content is sized to end at the keyboard (or the
     *                  bottom of the window) when it starts that far down.
     */
    public static void assistActivity(Activity activity, int topOffset) {
        new AndroidBug5497Workaround(activity, topOffset);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity activity;
    private int topOffset;

    private AndroidBug5497Workaround(Activity activity, int topOffset) {
        this.activity = activity;
        this.topOffset = topOffset;
        // The content view must already be set, otherwise getChildAt(0) returns null.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * Runs on every global layout pass, including the one its own requestLayout causes; the check
     * against usableHeightPrevious stops that from looping.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < 19) {
                Rect statusBarHeight = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarHeight);
                usableHeightSansKeyboard -= statusBarHeight.top;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible: the content ends at the top of the keyboard
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference - topOffset;
            } else {
                // keyboard probably just became hidden: the content ends at the bottom of the window
                frameLayoutParams.height = usableHeightSansKeyboard - topOffset;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height from the top of the window down to the bottom of the visible frame, which is the top
     * of the keyboard while it shows.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int top = r.top;
        Rect r1 = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r1);
        if (Build.VERSION.SDK_INT >= 19) {
            return r1.bottom - r1.top + top;
        } else {
            return r1.bottom - r1.top;
        }
    }
}
