/*
 * Maps the response, a bare JSON array, to a list of BeanBank and passes it to the activity to add
 * to its choices.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BeanBank;

import java.util.List;

/** The banks BankListActivity offers. */
class BankListLoadCallback extends ApiCallback {

	private final BankListActivity activity;

	BankListLoadCallback(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<BeanBank> banks = new Gson().fromJson(data, new TypeToken<List<BeanBank>>() {
		}.getType());
		activity.addBanks(banks);
	}
}
