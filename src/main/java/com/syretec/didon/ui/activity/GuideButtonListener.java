package com.syretec.didon.ui.activity;

import android.view.View;

/** The tip's button: the tip has been seen, so it closes. */
class GuideButtonListener implements View.OnClickListener {

	private final GuideActivity activity;

	GuideButtonListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
