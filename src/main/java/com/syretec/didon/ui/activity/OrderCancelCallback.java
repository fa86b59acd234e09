package com.syretec.didon.ui.activity;

import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;

/**
 * The unanswered order was withdrawn to raise its tip: the tip chosen goes on the need, lower tips
 * can't be chosen any more, and the need is posted again with it. A balance that can't cover the
 * tip is told.
 */
class OrderCancelCallback extends ApiCallback {

	/** The server's error code for a tip the balance can't cover. */
	static final String BALANCE_SHORT = "40001";

	private final WaitingActivity activity;

	OrderCancelCallback(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.needModel.tip = activity.tipAmount;
		activity.disableTipOptions();
		ApiClient.submitOrder(activity.needModel, new OrderSubmitCallback(activity, activity), activity);
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		if (BALANCE_SHORT.equals(errorCode)) {
			activity.showInsufficientBalance();
		} else {
			super.onFailure(errorCode, msg);
		}
	}
}
