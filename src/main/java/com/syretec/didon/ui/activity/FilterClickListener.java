package com.syretec.didon.ui.activity;

import android.view.View;

/** The filter button opens or closes the full list of the kinds of help. */
class FilterClickListener implements View.OnClickListener {

	private final MainActivity activity;

	FilterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.filterCheckBox.toggle();
	}
}
