package com.syretec.didon.ui.activity;

import android.os.CountDownTimer;

import com.syretec.didon.R;

/** The wait before another SMS code may be asked for: the seconds left on the button. */
class CodeCountDownTimer extends CountDownTimer {

	private final LoginActivity activity;

	CodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setText(activity.getString(R.string.code_seconds_left, millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.onCountDownFinished();
	}
}
