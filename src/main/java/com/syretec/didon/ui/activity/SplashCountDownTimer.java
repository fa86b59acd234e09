/*
 * A countdown that ignores its ticks and calls the activity's gotoMain once time is up; whoever
 * builds it sets the span and the tick interval.
 */
package com.syretec.didon.ui.activity;

import android.os.CountDownTimer;

/** When it runs out: on to the home screen. */
class SplashCountDownTimer extends CountDownTimer {

	private final GuidePageActivity activity;

	SplashCountDownTimer(GuidePageActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.gotoMain();
	}
}
