package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** The tip after a complaint was filed: its button closes the screen, telling the caller it was filed. */
class ComplaintCallback implements ConfirmDialogListener {
	private final ComplaintActivity activity;

	ComplaintCallback(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void cancelListener(View v) {
	}
}
