package com.syretec.didon.ui.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.OrderModel;

/**
 * Asks the server for the order's state and tells it as ACTION_ORDER_STATE; asks again every
 * POLL_MILLIS while the order is under way (21 accepted, 23 at work).
 */
class PollRunnable implements Runnable {
	static final long POLL_MILLIS = 10000;
	private final InServiceActivity activity;

	PollRunnable(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(this);
		ApiClient.getOrderStatus(activity.order.orderCode, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				OrderModel order = new Gson().fromJson(data, OrderModel.class);
				activity.sendBroadcast(new Intent(BroadcastActions.ACTION_ORDER_STATE)
						.putExtra("orderCode", order.orderCode).putExtra("orderState", order.orderState));
			}

			@Override
			public void onFinish() {
				int state = activity.order.orderState;
				if (!activity.isFinishing() && (state == AcceptNumberCallback.ACCEPTED || state == 23)) {
					activity.handler.postDelayed(PollRunnable.this, POLL_MILLIS);
				}
			}
		}, activity);
	}
}
