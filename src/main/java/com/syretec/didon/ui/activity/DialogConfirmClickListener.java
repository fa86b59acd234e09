package com.syretec.didon.ui.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog and opens the accepted order. */
class DialogConfirmClickListener implements View.OnClickListener {

	private final WaitingActivity activity;
	private final Dialog dialog;

	DialogConfirmClickListener(WaitingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first; if the waiting activity holds no pendingOrder, nothing else
		// happens and no screen opens.
		dialog.dismiss();
		if (activity.pendingOrder != null) {
			activity.openInService(activity.pendingOrder);
		}
	}
}
