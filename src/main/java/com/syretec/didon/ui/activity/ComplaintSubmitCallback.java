package com.syretec.didon.ui.activity;

import android.content.Context;

import com.syretec.didon.http.api.ApiCallback;

/** The answer to a complaint: a tip that it was filed. */
class ComplaintSubmitCallback extends ApiCallback {
	private final ComplaintActivity activity;

	ComplaintSubmitCallback(ComplaintActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.showTip("您的投诉已提交，我们会尽快处理");
	}
}
