/*
 * The reply is parsed as a list of messages, and the first message's title goes on the drawer
 * item. A missing or empty list leaves the text as it was.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.NoticeModel;

import java.util.List;

/** The user's newest message about orders: its title shows in the drawer. */
class NoticeListCallback extends ApiCallback {

	private final MainActivity activity;

	NoticeListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<NoticeModel> messages = new Gson().fromJson(data, new TypeToken<List<NoticeModel>>() {
		}.getType());
		if (messages != null && !messages.isEmpty()) {
			// Only index 0 is read; the rest of the list is not kept.
			activity.drawerItemTextView.setText(messages.get(0).title);
		}
	}
}
