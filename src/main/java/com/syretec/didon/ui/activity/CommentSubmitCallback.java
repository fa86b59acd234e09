package com.syretec.didon.ui.activity;

import android.content.Context;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.util.ToastUtil;

/** The comment is kept: shared to WeChat Moments when the user chose so (the share's outcome closes the screen), else the screen closes. */
class CommentSubmitCallback extends ApiCallback {
	private final CommentActivity activity;

	CommentSubmitCallback(CommentActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		ToastUtil.show(R.string.o5_comment_done);
		if (activity.checkBox.isChecked()) {
			activity.share();
		} else {
			activity.finish();
		}
	}
}
