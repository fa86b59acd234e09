/*
 * Resizes an activity's content view to the height the window leaves visible, so its layout
 * shrinks while a soft keyboard covers the screen and grows back afterward. A global layout
 * listener on the first child of the content frame reruns the check after layout passes. When the
 * visible height has changed, it writes a new height into that child's layout params and requests
 * layout.
 */
package com.syretec.didon.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The new object stays reachable through the listener it registers on the view tree, so
        // the caller keeps no reference.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always triggers a
     * resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity activity;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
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

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        LogUtils.e("possiblyResizeChildOfContent", "usableHeightNow:" + usableHeightNow);
        LogUtils.e("possiblyResizeChildOfContent", "usableHeightPrevious:" + usableHeightPrevious);

        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Below API 19, subtract the status bar height
            if (Build.VERSION.SDK_INT < 19) {
                Rect statusBarHeight = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarHeight);
                usableHeightSansKeyboard -= statusBarHeight.top;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the full height counts as a keyboard. With a full
            // height of 1920 and 1100 visible, the difference 820 exceeds 480 and the height
            // becomes 1100. With 1800 visible, 120 does not, and the full 1920 is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int toBotton = r.top;
        //再次获取rect   其中top没变  bottom表示输入法的最顶部位置
        Rect r1 = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r1);
        // From API 19 the decor frame's top is added back, which gives the visible bottom edge
        // measured from the top of the screen: top 60 and bottom 1100 give 1100. Below 19 only the
        // visible span is returned, matching the status bar subtraction in
        // possiblyResizeChildOfContent.
        if (Build.VERSION.SDK_INT >= 19) {
            return r1.bottom - r1.top + toBotton;
        }
        else {
            return (r1.bottom - r1.top);
        }
    }
}
