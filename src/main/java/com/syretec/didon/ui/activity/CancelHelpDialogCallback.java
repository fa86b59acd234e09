/*
 * Listens to the confirm dialog on the waiting screen. Confirming sends a cancel request for the
 * need's order code. Only a successful answer shows a toast and finishes the activity.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ConfirmDialogListener;
import com.syretec.didon.util.ToastUtil;

/** Confirmed: the waiting order is cancelled and the screen closes; otherwise the wait goes on. */
class CancelHelpDialogCallback implements ConfirmDialogListener {

	private final WaitingActivity activity;

	CancelHelpDialogCallback(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		ApiClient.cancelOrder(activity.needModel.orderCode, 0, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				ToastUtil.show("已取消求助");
				activity.finish();
			}
		}, activity);
	}

	@Override
	public void cancelListener(View v) {
	}
}
