package com.syretec.didon.ui.activity;

import android.os.CountDownTimer;

/**
 * The wait for a helper: the time left shows each second ("等待02:59"). When it runs out, the order
 * is no longer asked about and the send button posts the need again.
 */
class WaitingCountDownTimer extends CountDownTimer {

	private final WaitingActivity activity;

	WaitingCountDownTimer(WaitingActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.waitingTick++;
		long seconds = (millisUntilFinished + 999) / 1000;
		activity.countdownText.setText(String.format("等待%02d:%02d", seconds / 60, seconds % 60));
	}

	@Override
	public void onFinish() {
		activity.stopAcceptPolling();
		activity.countdownText.setText("等待超时");
		activity.actionMode = 1;
		activity.submitButton.setText("重新发送");
		activity.slideOptionsOut();
	}
}
