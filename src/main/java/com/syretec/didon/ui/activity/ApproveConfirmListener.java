package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.ConfirmDialogListener;

/** Confirming "submit?" sends the ID card and bank card for review; the answer shows the new state. */
class ApproveConfirmListener implements ConfirmDialogListener {

	private final ProfileActivity activity;

	ApproveConfirmListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmListener(View v) {
		ApiClient.submitApprove(new UserInfoCallback2(activity, activity), activity);
	}

	@Override
	public void cancelListener(View v) {
	}
}
