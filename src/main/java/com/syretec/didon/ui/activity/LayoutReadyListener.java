package com.syretec.didon.ui.activity;

import android.view.ViewTreeObserver;

/**
 * Once the views have their sizes (the first layout pass): the tip panel is brought down and its
 * options gathered on the tip button, as the order's waiting state shows them.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final WaitingActivity activity;

	LayoutReadyListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.inputMode = true;
		activity.initOrderState();
	}
}
