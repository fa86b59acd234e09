package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.util.ToastUtil;

/**
 * The bank card was saved: the profile takes the submitted values, and the review status the server answers
 * (a changed card waits to be sent for review again), and BankSettingsActivity returns OK.
 */
class BankSubmitCallback extends ApiCallback {

	private final BankSettingsActivity activity;
	private final Context context;
	private final String bankName;
	private final String userName;
	private final String card;

	BankSubmitCallback(BankSettingsActivity activity, Context context, String bankName, String userName, String card) {
		this.activity = activity;
		this.context = context;
		this.bankName = bankName;
		this.userName = userName;
		this.card = card;
	}

	@Override
	public void onSuccess(String data) {
		activity.userInfo.transferBankCardName = bankName;
		activity.userInfo.transferBankUserName = userName;
		activity.userInfo.transferBankCard = card;
		UserInfoModel answer = new Gson().fromJson(data, UserInfoModel.class);
		if (answer != null) {
			activity.userInfo.approveStatus = answer.approveStatus;
		}
		DDApplication.getInstance().setUserInfo(activity.userInfo);
		ToastUtil.show(context.getString(R.string.modify_user_info_success));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
