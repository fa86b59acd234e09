package com.syretec.didon.ui.activity;

import com.syretec.didon.ui.custom.OnFinishedRecordListener;

/** A voice need recorded on CommentListActivity goes on to choose the help. */
class RecordFinishedListener2 implements OnFinishedRecordListener {
	private final CommentListActivity activity;

	RecordFinishedListener2(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String filePath, int seconds) {
		activity.need.audioPath = filePath;
		activity.need.speechLong = seconds;
		activity.gotoChooseVehicle();
	}
}
