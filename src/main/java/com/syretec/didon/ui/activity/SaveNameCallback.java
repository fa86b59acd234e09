/*
 * Works from the name and gender given to the constructor, not from the screen's fields at answer
 * time, so the stored profile holds the values this request was made with.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.util.ToastUtil;

/** The answer to saving the name and gender: the profile keeps them and the screen closes with RESULT_OK. */
class SaveNameCallback extends ApiCallback {

	private final NameSettingActivity activity;
	private final String realName;
	private final int gender;

	SaveNameCallback(NameSettingActivity activity, Context context, String realName, int gender) {
		this.activity = activity;
		this.realName = realName;
		this.gender = gender;
	}

	@Override
	public void onSuccess(String data) {
		// Updates the activity's own userInfo object and then passes that same object to
		// DDApplication.
		UserInfoModel userInfo = activity.userInfo;
		userInfo.realName = realName;
		userInfo.gender = gender;
		DDApplication.getInstance().setUserInfo(userInfo);
		ToastUtil.show(R.string.saved);
		// The result has to be set before finish() so the caller's onActivityResult receives
		// RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
