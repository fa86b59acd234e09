package com.syretec.didon.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/** Once the need is laid out the drawer shows it open; it listens once. */
class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final InServiceActivity activity;
	private final View view;

	LayoutWaitListener(InServiceActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.drawer.open();
	}
}
