package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** The helper refused: after the notice the waiting screen closes. */
class RejectNoticeCallback implements ConfirmDialogListener {

	private final WaitingActivity activity;

	RejectNoticeCallback(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.finish();
	}

	@Override
	public void cancelListener(View v) {
		activity.finish();
	}
}
