/*
 * After the ID card is sent, the reply is merged into the profile held by IdCardSettingsActivity.
 * The number and photos are the ones this request carried, and the review status and review text
 * come from the server. The merged profile is then set as the application's user info before the
 * screen closes. The waiting dialog is dismissed whether the request succeeds or fails.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ModifyUserReq;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.ToastUtil;

/**
 * The answer to the ID card sent: the profile keeps the number, the photos and the review state the
 * server gives, and the screen closes with RESULT_OK.
 */
class ModifyUserCallback extends ApiCallback {

	private final IdCardSettingsActivity activity;
	private final String idCard;
	private final ModifyUserReq req;

	ModifyUserCallback(IdCardSettingsActivity activity, Context context, String idCard, ModifyUserReq req) {
		this.activity = activity;
		this.idCard = idCard;
		this.req = req;
	}

	@Override
	public void onSuccess(String data) {
		UserInfoModel answer = new Gson().fromJson(data, UserInfoModel.class);
		UserInfoModel userInfo = activity.userInfo;
		// Only approveStatus and approveContent are read from the reply; the rest of the parsed
		// answer is not used.
		userInfo.idCard = idCard;
		userInfo.idCardPhotos = req.idCardPhotos;
		userInfo.approveStatus = answer.approveStatus;
		userInfo.approveContent = answer.approveContent;
		DDApplication.getInstance().setUserInfo(userInfo);
		DialogHelper.getInstance().dismiss();
		ToastUtil.show(R.string.saved);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		DialogHelper.getInstance().dismiss();
		// The dialog is closed first so that the default failure handling runs with no dialog over
		// the screen.
		super.onFailure(errorCode, msg);
	}
}
