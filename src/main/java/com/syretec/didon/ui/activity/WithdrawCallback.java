/*
 * On a successful withdrawal request, tells the user it was submitted, broadcasts
 * ACTION_BALANCE_CHANGED so screens showing the balance can reload, then closes
 * WithdrawDepositActivity.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.syretec.didon.constant.BroadcastActions;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.util.ToastUtil;

/** The withdrawal was taken: said, the balance's screens told, and WithdrawDepositActivity closes. */
class WithdrawCallback extends ApiCallback {

	private final WithdrawDepositActivity activity;
	private final Context context;

	WithdrawCallback(WithdrawDepositActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(String data) {
		ToastUtil.show("提现申请已提交");
		// Sent on the context passed in, not through the activity that is about to finish.
		context.sendBroadcast(new Intent(BroadcastActions.ACTION_BALANCE_CHANGED));
		activity.finish();
	}
}
