/*
 * Sliding pane that lets a drag open the pane only when the touch started within 100 pixels of its
 * left edge. Moves from touches that began farther in are passed to the base class as cancels
 * while the pane is closed.
 */
package com.solratro.mui.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MSlidingPaneLayout extends SlidingPaneLayout {

	private float mInitialMotionX;
	/**
	 * Edge width in raw pixels, not scaled by screen density.
	 */
	private float mEdgeSlop = 100;

	// ================================构造器
	public MSlidingPaneLayout(Context context) {
		this(context, null);
	}

	public MSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The down position is kept so every later move of the gesture is judged by where it
			// started.
			mInitialMotionX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			boolean isOutDown = mInitialMotionX > mEdgeSlop;// 初始位置大于mEdgeSlop
			boolean hasOpen = isOpen();// 如果侧拉已经开启了

			// The move is copied and marked ACTION_CANCEL so the base class sees the gesture end
			// instead of a drag; once the pane is open, moves from anywhere pass through
			// unchanged.
			if (isOutDown & !hasOpen) {
				// 按下位置不在边缘时取消侧滑拦截
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				boolean intercepted = super.onInterceptTouchEvent(cancelEvent);
				return intercepted;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
