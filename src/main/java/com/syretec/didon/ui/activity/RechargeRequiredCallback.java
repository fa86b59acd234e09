package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** The tip could not be paid: the tip choice starts over from none. */
class RechargeRequiredCallback implements ConfirmDialogListener {

	private final WaitingActivity activity;

	RechargeRequiredCallback(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.resetTipState();
	}

	@Override
	public void cancelListener(View v) {
		activity.resetTipState();
	}
}
