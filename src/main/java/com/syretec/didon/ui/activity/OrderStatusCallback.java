package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.OrderModel;

/** An order of the user's: while a helper has taken it or is at work (21, 23), the user is told to look at it. */
class OrderStatusCallback extends ApiCallback {

	private final MainActivity activity;

	OrderStatusCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		OrderModel order = new Gson().fromJson(data, OrderModel.class);
		if (order != null && (order.orderState == AcceptNumberCallback.ACCEPTED || order.orderState == 23)) {
			activity.showHelpDialog();
		}
	}

	/** Polled in the background: a failure is not shown. */
	@Override
	public void onFailure(String errorCode, String msg) {
	}
}
