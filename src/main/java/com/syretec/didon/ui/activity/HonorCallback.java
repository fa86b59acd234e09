package com.syretec.didon.ui.activity;

import android.content.Context;

import com.syretec.didon.http.api.ApiCallback;

/** The answer to the honor levels: then the profile with its review state is asked for. */
class HonorCallback extends ApiCallback {

	private final ProfileActivity activity;

	HonorCallback(ProfileActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.loadApproveStatus();
	}
}
