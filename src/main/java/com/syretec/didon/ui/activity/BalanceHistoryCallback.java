package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BalanceResp;

/** A page of MyAccountActivity's balance history; the pull that asked for it ends. */
class BalanceHistoryCallback extends ApiCallback {

	private final MyAccountActivity activity;

	BalanceHistoryCallback(MyAccountActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.addMoreBalanceHistory(new Gson().fromJson(data, BalanceResp.class).data);
	}

	@Override
	public void onFinish() {
		activity.listView.onRefreshComplete();
	}
}
