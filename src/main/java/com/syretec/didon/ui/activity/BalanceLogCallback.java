/*
 * Hands one page of FrozenCapitalActivity's log list to the activity, then stops the
 * pull-to-refresh animation that started the request.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BalanceOrderLog;

import java.util.List;

/** A page of FrozenCapitalActivity's list ({data: [...]}); the pull that asked for it ends. */
class BalanceLogCallback extends ApiCallback {

	private final FrozenCapitalActivity activity;

	BalanceLogCallback(FrozenCapitalActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		// The list sits under the response's "data" key, so the JSON is parsed to a tree and only
		// that element is mapped to List<BalanceOrderLog>.
		List<BalanceOrderLog> logs = new Gson().fromJson(new JsonParser().parse(data).getAsJsonObject().get("data"),
				new TypeToken<List<BalanceOrderLog>>() {
				}.getType());
		activity.onLogsLoaded(logs);
	}

	@Override
	public void onFinish() {
		activity.listView.onRefreshComplete();
	}
}
