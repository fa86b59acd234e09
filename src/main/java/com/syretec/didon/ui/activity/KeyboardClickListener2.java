package com.syretec.didon.ui.activity;

import android.view.View;

/** A tap on CommentListActivity's text input goes on to choose the help, as a text need. */
class KeyboardClickListener2 implements View.OnClickListener {
	private final CommentListActivity activity;

	KeyboardClickListener2(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoChooseVehicle();
	}
}
