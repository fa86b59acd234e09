package com.syretec.didon.ui.activity;

import android.view.View;

/** A kind of help tapped in the full list closes the list. */
class NeedyClickListener implements View.OnClickListener {

	private final MainActivity activity;

	NeedyClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.filterCheckBox.setChecked(false);
	}
}
