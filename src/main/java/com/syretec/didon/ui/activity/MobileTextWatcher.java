package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The login screen's mobile field: each change may enable or disable the login button. */
class MobileTextWatcher implements TextWatcher {

	private final LoginActivity activity;

	MobileTextWatcher(LoginActivity activity) {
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
		activity.updateLoginButton();
	}
}
