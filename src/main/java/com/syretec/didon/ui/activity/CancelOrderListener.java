package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ConfirmDialogListener;

/** Confirmed: the order is cancelled on the server (no tip is offered for posting it again) and the screen closes. */
class CancelOrderListener implements ConfirmDialogListener {
	private final InServiceActivity activity;

	CancelOrderListener(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		ApiClient.cancelOrder(activity.order.orderCode, 0, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				activity.finish();
			}
		}, activity);
	}

	@Override
	public void cancelListener(View v) {
	}
}
