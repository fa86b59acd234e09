package com.syretec.didon.ui.activity;

import com.syretec.didon.http.api.ApiCallback;

/** The fresh profile, kept in the request cache, is shown in the drawer. */
class UserInfoCallback extends ApiCallback {

	private final MainActivity activity;

	UserInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.loadUserInfo();
	}
}
