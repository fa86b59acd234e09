/*
 * A horizontal row whose first child slides left under a drag to reveal the second child, which
 * stays hidden until the first drag moves it. ViewDragHelper gets touches through
 * onInterceptTouchEvent and onTouchEvent. Its callback moves both children by the same dx, clamps
 * them to the revealed width, and on release settles open or closed. computeScroll drives that
 * settle frame by frame, and closeView starts one. draggedX, the content's left edge, is shared by
 * the callback, the release logic and closeView.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SlidLayout extends LinearLayout {
    private View contentView;
    private View actionView;
    private ViewDragHelper viewDragHelper;
    /**
     * Left edge of the content view: 0 when closed, -dragDistance when fully open.
     */
    private int draggedX;
    /**
     * Width of the action view, which is how far the content can slide.
     */
    private int dragDistance;
    /**
     * Fling threshold, compared with the release velocity in pixels per second.
     */
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;

    public SlidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    public SlidLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    public SlidLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        this.contentView = getChildAt(0);
        this.actionView = getChildAt(1);
        this.actionView.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The action view's measured width sets the drag range; it is measured here because
        // LinearLayout leaves it unmeasured while it is GONE (until the first drag).
        measureChild(actionView, widthMeasureSpec, heightMeasureSpec);
        this.dragDistance = actionView.getMeasuredWidth();
    }

    /**
     * Does nothing if already closed. Otherwise, after 210 ms, it slides the content back to 0,
     * and the action view follows through onViewPositionChanged.
     */
    public void closeView() {
        if (this.draggedX == 0) {
            return;
        }
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                draggedX = 0;
                viewDragHelper.smoothSlideViewTo(contentView, 0, 0);
                ViewCompat.postInvalidateOnAnimation(SlidLayout.this);
            }
        },210);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.viewDragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.viewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the move
        // and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle animation by one step and asks for another frame until it finishes.
        if (this.viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(SlidLayout.this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return (child == contentView) || (child == actionView);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            draggedX = (changedView == contentView) ? left : contentView.getLeft() + dx;
            if (changedView == contentView) {
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            if (actionView.getVisibility() == View.GONE)
                actionView.setVisibility(VISIBLE);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == contentView) {
                // With no left padding and dragDistance 200, the content may sit anywhere from
                // -200 to 0.
                return Math.min(Math.max(-SlidLayout.this.getPaddingLeft() - dragDistance, left), 0);
            } else {
                // The action view stays between the point where it is fully revealed and the point
                // just past the content's right edge.
                int minLeft = contentView.getMeasuredWidth()
                        + SlidLayout.this.getPaddingLeft()
                        - dragDistance;
                int maxLeft = contentView.getMeasuredWidth()
                        + SlidLayout.this.getPaddingLeft()
                        + SlidLayout.this.getPaddingRight();
                return Math.min(Math.max(left, minLeft), maxLeft);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragDistance;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            super.onViewReleased(releasedChild, xvel, yvel);
            //宽泛的，根据速度取打开或者关闭
            boolean isOpen = true;
            if (xvel > AUTO_OPEN_SPEED_LIMIT) {
                isOpen = false;
            } else if (xvel < -AUTO_OPEN_SPEED_LIMIT) {
                isOpen = true;
            } else if (draggedX > -dragDistance / 2) {
                isOpen = false;
            }

            int finalLeft = isOpen ? -dragDistance : 0;
            // Always animates the content view, even when the action view was dragged; the action
            // view follows it by the same offsets.
            viewDragHelper.smoothSlideViewTo(contentView, finalLeft, 0);
            ViewCompat.postInvalidateOnAnimation(SlidLayout.this);
        }


    }

}
