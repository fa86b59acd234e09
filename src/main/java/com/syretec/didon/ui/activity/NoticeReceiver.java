package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new notice was announced: the notices of the user's city are loaded again. */
class NoticeReceiver extends BroadcastReceiver {

	private final MainActivity activity;

	NoticeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadNotices(activity.needModel.userCityName, false);
	}
}
