package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The amount typed above the base cost: the cost is the base 6 plus it (nothing, or no number, adds nothing). */
class CostTextWatcher implements TextWatcher {

	private final CostSettingActivity activity;

	CostTextWatcher(CostSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		double extra = 0;
		try {
			extra = Double.parseDouble(s.toString().trim());
		} catch (NumberFormatException e) {
			extra = 0;
		}
		activity.extraCost = extra;
		activity.cost = 6 + extra;
		activity.costText.setText(String.valueOf(activity.cost));
	}
}
