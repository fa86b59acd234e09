package com.syretec.didon.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The tip panel is down (only the options show). */
class SlideOutEndListener extends AnimatorListenerAdapter {

	private final WaitingActivity activity;

	SlideOutEndListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.inputMode = false;
	}
}
