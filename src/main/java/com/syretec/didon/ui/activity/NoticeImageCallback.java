/*
 * Notice pictures load one after another. Each load that finishes or fails starts the next index
 * through loadNoticeImage, with the same list and loadMore flag, until the last notice is reached.
 */
package com.syretec.didon.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syretec.didon.model.NoticeModel;

import java.util.List;

/** One notice's picture is loaded (or failed): the next notice's picture is loaded. */
class NoticeImageCallback extends SimpleImageLoadingListener {

	private final MainActivity activity;
	private final int loadIndex;
	private final List<NoticeModel> data;
	private final boolean loadMore;

	NoticeImageCallback(MainActivity activity, int loadIndex, List<NoticeModel> data, boolean loadMore) {
		this.activity = activity;
		this.loadIndex = loadIndex;
		this.data = data;
		this.loadMore = loadMore;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		next();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed picture still moves the chain on, so one bad image does not stop the rest.
		next();
	}

	private void next() {
		// With three notices, the load at index 2 ends the chain because 3 < 3 is false.
		if (loadIndex + 1 < data.size()) {
			activity.loadNoticeImage(data, loadIndex + 1, loadMore);
		}
	}
}
