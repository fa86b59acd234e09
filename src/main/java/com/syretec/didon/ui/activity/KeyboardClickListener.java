package com.syretec.didon.ui.activity;

import android.view.View;

/** A tap on NearbyWorkersActivity's text input goes on to choose the help, as a text need. */
class KeyboardClickListener implements View.OnClickListener {
	private final NearbyWorkersActivity activity;

	KeyboardClickListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.chooseVehicle();
	}
}
