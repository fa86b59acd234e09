/*
 * Enables AddMoneyActivity's confirm button only while the amount field holds more than
 * whitespace; the check runs once after each edit.
 */
package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The add-money button can be pressed once an amount is typed. */
class StringTextWatcher implements TextWatcher {
	private final AddMoneyActivity activity;

	StringTextWatcher(AddMoneyActivity activity) {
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
		// Trimmed first, so "   " leaves the button disabled while " 5" enables it.
		activity.confirmButton.setEnabled(s.toString().trim().length() > 0);
	}
}
