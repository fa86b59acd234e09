package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ConfirmDialogListener;

/** Confirmed: the help is called off, as cancelling the order does (CancelOrderListener). */
class CancelHelpListener implements ConfirmDialogListener {
	private final InServiceActivity activity;

	CancelHelpListener(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		ApiClient.cancelOrder(activity.order.orderCode, activity.order.tip, new ApiCallback() {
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
