package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.UserInfoModel;

/** The answer with the user's profile: the profile screen shows it. */
class UserInfoCallback2 extends ApiCallback {

	private final ProfileActivity activity;

	UserInfoCallback2(ProfileActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.showUserInfo(new Gson().fromJson(data, UserInfoModel.class));
	}
}
