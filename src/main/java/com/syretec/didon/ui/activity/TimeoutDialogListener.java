package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** The order was cancelled unpaid: its notice's button closes the screen. */
class TimeoutDialogListener implements ConfirmDialogListener {
	private final InServiceActivity activity;

	TimeoutDialogListener(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.finish();
	}

	@Override
	public void cancelListener(View v) {
	}
}
