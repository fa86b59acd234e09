/*
 * Plays the need's recorded audio through the shared SoundManager on each tap, reading audioPath
 * at tap time so a newer recording is what plays.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.util.SoundManager;

/** Plays the recorded need. */
class VoiceClickListener implements View.OnClickListener {

	private final ChooseVehicleActivity activity;

	VoiceClickListener(ChooseVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().play(activity.need.audioPath);
	}
}
