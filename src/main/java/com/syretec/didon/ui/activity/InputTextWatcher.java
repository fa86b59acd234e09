/*
 * After every edit, WaitingActivity's confirm button is enabled only when the trimmed text is not
 * empty. Text of spaces alone therefore leaves it disabled.
 */
package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed tip can be confirmed once something is typed. */
class InputTextWatcher implements TextWatcher {

	private final WaitingActivity activity;

	InputTextWatcher(WaitingActivity activity) {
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
		activity.confirmInputButton.setEnabled(s.toString().trim().length() > 0);
	}
}
