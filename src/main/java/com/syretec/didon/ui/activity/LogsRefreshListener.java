/*
 * Each pull asks the server for page pageIndex, ten withdrawals at a time. On success the page is
 * added to the end of balanceOrders, the adapter redraws, and pageIndex moves on, so the next pull
 * fetches the following page.
 */
package com.syretec.didon.ui.activity;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.BeanBalanceOrder;

import java.util.List;

/** WithdrawalsLogsActivity's list pulled up: the next page of withdrawals joins the list. */
class LogsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final WithdrawalsLogsActivity activity;

	LogsRefreshListener(WithdrawalsLogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ApiClient.getBalanceLogs(activity.pageIndex, 10, -4, 1, -10000, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				List<BeanBalanceOrder> orders = new Gson().fromJson(
						new JsonParser().parse(data).getAsJsonObject().get("data"),
						new TypeToken<List<BeanBalanceOrder>>() {
						}.getType());
				activity.balanceOrders.addAll(orders);
				activity.logAdapter.notifyDataSetChanged();
				// The index only moves here, after a page has arrived, so a failed pull asks for
				// the same page again next time.
				activity.pageIndex++;
			}

			@Override
			public void onFinish() {
				// Stops the list's refreshing indicator once the request has ended.
				activity.logListView.onRefreshComplete();
			}
		}, activity);
	}
}
