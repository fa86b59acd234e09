package com.syretec.didon.ui.activity;

import android.view.View;

/** The last page's button: on to the home screen. */
class GuideStartClickListener implements View.OnClickListener {

	private final GuidePageActivity activity;

	GuideStartClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoMain();
	}
}
