package com.syretec.didon.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The tip options are spread out to be chosen. */
class TipButtonsShownListener extends AnimatorListenerAdapter {

	private final WaitingActivity activity;

	TipButtonsShownListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.optionsVisible = true;
	}
}
