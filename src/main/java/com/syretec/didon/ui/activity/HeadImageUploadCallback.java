package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.util.ToastUtil;

/** The answer to the new portrait at path: the profile, with its address, is shown again. */
class HeadImageUploadCallback extends ApiCallback {

	private final ProfileActivity activity;

	HeadImageUploadCallback(ProfileActivity activity, Context context, String path) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.showUserInfo(new Gson().fromJson(data, UserInfoModel.class));
		ToastUtil.show(R.string.avatar_updated);
	}
}
