package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.OrderModel;

/**
 * The need was posted again (with its tip): the new order is waited on from the start, and asked
 * about every 3 s when it went to all helpers around. A balance that can't cover the tip is told.
 */
class OrderSubmitCallback extends ApiCallback {

	private final WaitingActivity activity;

	OrderSubmitCallback(WaitingActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		OrderModel order = new Gson().fromJson(data, OrderModel.class);
		activity.needModel.orderCode = order.orderCode;
		activity.initOrderState();
		if (activity.needModel.staffId == null || activity.needModel.staffId.isEmpty()) {
			activity.stopAcceptPolling();
			activity.schedulePoll(3000);
		}
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		if (OrderCancelCallback.BALANCE_SHORT.equals(errorCode)) {
			activity.showInsufficientBalance();
		} else {
			super.onFailure(errorCode, msg);
		}
	}
}
