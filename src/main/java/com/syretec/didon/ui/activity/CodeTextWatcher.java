package com.syretec.didon.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The login screen's code field: each change may enable or disable the login button. */
class CodeTextWatcher implements TextWatcher {

	private final LoginActivity activity;

	CodeTextWatcher(LoginActivity activity) {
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
