/*
 * Parses the account answer into BalanceRes and hands it to MyAccountActivity.updateBalance.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BalanceRes;

/** MyAccountActivity's account: its balance and frozen part, shown and kept. */
class AccountInfoCallback extends ApiCallback {

	private final MyAccountActivity activity;

	AccountInfoCallback(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		BalanceRes balance = new Gson().fromJson(data, BalanceRes.class);
		// Gson returns null for an empty body, and then nothing on screen changes.
		if (balance != null) {
			activity.updateBalance(balance);
		}
	}
}
