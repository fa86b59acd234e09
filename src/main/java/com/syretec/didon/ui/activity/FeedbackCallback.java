/*
 * On a successful answer, the thanks toast from resources is shown and then FeedbackActivity
 * finishes; the response body is never read.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.util.ToastUtil;

/** The answer to sending feedback: thanks, and the form closes. */
class FeedbackCallback extends ApiCallback {

	private final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		ToastUtil.show(R.string.feedback_thanks);
		activity.finish();
	}
}
