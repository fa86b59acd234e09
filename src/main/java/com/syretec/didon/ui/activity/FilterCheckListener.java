package com.syretec.didon.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

/** Checked: the full list of the kinds of help shows in place of the row. */
class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MainActivity activity;

	FilterCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.flowContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		activity.needyScrollView.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
	}
}
