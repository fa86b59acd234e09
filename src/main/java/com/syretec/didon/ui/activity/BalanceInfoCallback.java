package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BalanceRes;

/** MyAccountActivity's fresh balance: shown and kept in place of the cached one. */
class BalanceInfoCallback extends ApiCallback {

	private final MyAccountActivity activity;

	BalanceInfoCallback(MyAccountActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		BalanceRes balance = new Gson().fromJson(data, BalanceRes.class);
		if (balance != null) {
			activity.updateBalance(balance);
		}
	}
}
