package com.syretec.didon.ui.activity;

import com.syretec.didon.ui.custom.OnFinishedRecordListener;
import com.syretec.didon.util.PrefsUtil;

/** A spoken need: the recording goes with the need to the vehicle chooser, once signed in. */
class RecordFinishedListener implements OnFinishedRecordListener {

	private final MainActivity activity;

	RecordFinishedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String filePath, int seconds) {
		activity.needModel.audioPath = filePath;
		activity.needModel.speechLong = seconds;
		if (PrefsUtil.getBoolean("is_login", false)) {
			activity.openVehicleChooser();
		} else {
			activity.goToLogin();
		}
	}
}
