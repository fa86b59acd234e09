/*
 * After every edit to the name field, NameSettingActivity is asked to check its save button again;
 * the two earlier text hooks do nothing.
 */
package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The name field: each change may enable or disable saving. */
class NameTextWatcher implements TextWatcher {

	private final NameSettingActivity activity;

	NameTextWatcher(NameSettingActivity activity) {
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
		// Runs once the edit is in the text, so the activity reads the new value.
		activity.updateSaveButton();
	}
}
