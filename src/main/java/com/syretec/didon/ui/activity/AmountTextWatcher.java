/*
 * Watches the amount field and enables or disables the activity's submit button after every edit.
 */
package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** WithdrawDepositActivity's submit button is enabled while an amount is typed. */
class AmountTextWatcher implements TextWatcher {

	private final WithdrawDepositActivity activity;

	AmountTextWatcher(WithdrawDepositActivity activity) {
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
		// Only emptiness is checked: any non-empty text, even a single character such as '0',
		// enables the button, and clearing the field disables it.
		activity.submitButton.setEnabled(s.length() > 0);
	}
}
