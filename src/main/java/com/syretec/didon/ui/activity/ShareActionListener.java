/*
 * Reports the share's outcome with a toast and closes the comment screen in all three cases, so
 * success, error and cancel each end it the same way.
 */
package com.syretec.didon.ui.activity;

import com.syretec.didon.R;
import com.syretec.didon.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** The outcome of CommentActivity's share, told to the user; the screen, whose comment is in, closes. */
class ShareActionListener implements PlatformActionListener {
	private final CommentActivity activity;

	ShareActionListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		ToastUtil.show(R.string.o5_share_done);
		activity.finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// The Throwable is not shown; the user sees only the failure toast.
		ToastUtil.show(R.string.o5_share_failed);
		activity.finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.show(R.string.o5_share_cancelled);
		activity.finish();
	}
}
