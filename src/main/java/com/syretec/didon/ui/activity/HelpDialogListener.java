/*
 * Confirming this dialog opens MainActivity's order list through openOrderList; cancelling does
 * nothing.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** "View" opens the user's orders. */
class HelpDialogListener implements ConfirmDialogListener {

	private final MainActivity activity;

	HelpDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		activity.openOrderList();
	}

	@Override
	public void cancelListener(View v) {
	}
}
