/*
 * Handles MainActivity's network dialog: confirming opens the system wireless settings, and
 * cancelling does nothing.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.syretec.didon.util.ConfirmDialogListener;

/** "Settings" opens the phone's network settings. */
class NetworkDialogListener implements ConfirmDialogListener {

	private final MainActivity activity;

	NetworkDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		// The intent names a system settings screen, so the user leaves the app to fix the
		// network.
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	public void cancelListener(View v) {
	}
}
