package com.syretec.didon.ui.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog; the order waits to be looked at. */
class DialogCloseClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DialogCloseClickListener(WaitingActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
