package com.syretec.didon.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The tip options met in the middle: only the one chosen stays, and the options are no longer spread. */
class ServantSlideEndListener extends AnimatorListenerAdapter {

	private final WaitingActivity activity;
	private final int checkId;

	ServantSlideEndListener(WaitingActivity activity, int checkId) {
		this.activity = activity;
		this.checkId = checkId;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		for (View v : activity.tipViews) {
			v.setVisibility(v.getId() == checkId ? View.VISIBLE : View.GONE);
		}
		activity.optionsVisible = false;
	}
}
