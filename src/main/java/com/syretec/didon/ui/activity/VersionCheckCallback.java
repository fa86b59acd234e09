package com.syretec.didon.ui.activity;

import android.content.Context;

import com.syretec.didon.http.api.ApiCallback;

/** The newest version, kept in the request cache: the drawer marks a newer one. */
class VersionCheckCallback extends ApiCallback {

	private final MainActivity activity;

	VersionCheckCallback(MainActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.updateWifiTip();
	}
}
