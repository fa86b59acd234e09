package com.syretec.didon.ui.activity;

import android.widget.CompoundButton;

/** The login screen's agreement box: login is possible only while it is checked. */
class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final LoginActivity activity;

	AgreeCheckedListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateLoginButton();
	}
}
