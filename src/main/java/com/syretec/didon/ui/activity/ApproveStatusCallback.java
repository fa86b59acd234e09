/*
 * Merges the approval fields of the answer into the stored UserInfoModel and saves it back through
 * DDApplication, then redraws the bank card status.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.UserInfoModel;

/** WithdrawDepositActivity's real-name status: kept on the profile, then the card's state shown. */
class ApproveStatusCallback extends ApiCallback {

	private final WithdrawDepositActivity activity;

	ApproveStatusCallback(WithdrawDepositActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		UserInfoModel status = new Gson().fromJson(data, UserInfoModel.class);
		UserInfoModel user = DDApplication.getInstance().getUserInfo();
		// Only approveStatus and approveContent are copied, so the rest of the stored profile
		// stays as it is. When no profile is stored or the answer parses to null, nothing is
		// saved, but the status is still redrawn.
		if (status != null && user != null) {
			user.approveStatus = status.approveStatus;
			user.approveContent = status.approveContent;
			DDApplication.getInstance().setUserInfo(user);
		}
		activity.showBankCardStatus();
	}
}
