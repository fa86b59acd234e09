package com.syretec.didon.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.NoticeModel;
import com.syretec.didon.util.PrefsUtil;

import java.util.List;

/**
 * The notices of the user's city, newest first: the notice button shows while there are any, marked
 * while the newest is later than the last one read; their pictures are loaded in turn.
 */
class NoticesCallback extends ApiCallback {

	private final MainActivity activity;
	private final boolean loadMore;

	NoticesCallback(MainActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void onSuccess(String data) {
		List<NoticeModel> notices = new Gson().fromJson(data, new TypeToken<List<NoticeModel>>() {
		}.getType());
		if (notices == null || notices.isEmpty()) {
			activity.noticeLayout.setVisibility(View.GONE);
			return;
		}
		activity.noticeList = notices;
		activity.noticeLayout.setVisibility(View.VISIBLE);
		boolean unread = Long.valueOf(notices.get(0).publishTime) > PrefsUtil.getLong("dd_prefs", "latest_notice_time", 0);
		activity.noticeIconImage.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
		activity.loadNoticeImage(notices, 0, loadMore);
	}
}
