package com.syretec.didon.ui.activity;

/** The login screen's code field: each change may enable or disable the login button, as the mobile field's does. */
class CodeTextWatcher extends MobileTextWatcher {

	CodeTextWatcher(LoginActivity activity) {
		super(activity);
	}
}
