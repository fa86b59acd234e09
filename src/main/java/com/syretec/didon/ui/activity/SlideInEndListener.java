package com.syretec.didon.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The tip panel is up (the send button shows). */
class SlideInEndListener extends AnimatorListenerAdapter {

	private final WaitingActivity activity;

	SlideInEndListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.inputMode = true;
	}
}
