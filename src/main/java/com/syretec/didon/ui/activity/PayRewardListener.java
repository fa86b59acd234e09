package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** Confirmed that the help is done and the reward goes to the helper: on to rating the helper. */
class PayRewardListener implements ConfirmDialogListener {
	private final InServiceActivity activity;

	PayRewardListener(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.openComment();
	}

	@Override
	public void cancelListener(View v) {
	}
}
