package com.syretec.didon.ui.activity;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.util.ToastUtil;

/** The answer to asking for an SMS code; when it was not sent, the code can be asked for again at once. */
class SendCodeCallback extends ApiCallback {

	private final LoginActivity activity;

	SendCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		ToastUtil.show(R.string.code_sent);
	}

	@Override
	public void onFailure(String errorCode, String msg) {
		super.onFailure(errorCode, msg);
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
		}
		activity.sendCodeButton.setText(R.string.resend_code);
		activity.sendCodeButton.setEnabled(true);
	}
}
