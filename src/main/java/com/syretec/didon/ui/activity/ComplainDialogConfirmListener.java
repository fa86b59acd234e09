package com.syretec.didon.ui.activity;

import android.app.Dialog;
import android.view.View;

/** The notice that the helper cancelled: 确定 closes it and goes back. */
class ComplainDialogConfirmListener implements View.OnClickListener {
	private final InServiceActivity activity;
	private final Dialog dialog;

	ComplainDialogConfirmListener(InServiceActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
