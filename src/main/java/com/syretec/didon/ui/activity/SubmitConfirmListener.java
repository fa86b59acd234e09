package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** The user confirmed the amount offered: the need is posted. */
class SubmitConfirmListener implements ConfirmDialogListener {

	private final ChooseVehicleActivity activity;

	SubmitConfirmListener(ChooseVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.submitNeed();
	}

	@Override
	public void cancelListener(View v) {
	}
}
