package com.syretec.didon.ui.activity;

import android.app.Dialog;
import android.view.View;

/** The notice that the helper cancelled: its other button only closes it. */
class ComplainDialogCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	ComplainDialogCancelListener(InServiceActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
