package com.syretec.didon.ui.activity;

import com.syretec.didon.ui.custom.OnFinishedRecordListener;

/** A voice need recorded on NearbyWorkersActivity goes on to choose the help. */
class VoiceRecordListener implements OnFinishedRecordListener {
	private final NearbyWorkersActivity activity;

	VoiceRecordListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String filePath, int seconds) {
		activity.need.audioPath = filePath;
		activity.need.speechLong = seconds;
		activity.chooseVehicle();
	}
}
