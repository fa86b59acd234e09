package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syretec.didon.constant.BroadcastActions;

/** News of the waiting order: accepted or updated, it is asked for; cancelled, the user is told it was refused. */
class OrderBroadcastReceiver extends BroadcastReceiver {

	private final WaitingActivity activity;

	OrderBroadcastReceiver(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BroadcastActions.ACTION_ORDER_CANCELLED.equals(intent.getAction())) {
			activity.stopAcceptPolling();
			activity.showRejected();
		} else {
			activity.requestAcceptNumber();
		}
	}
}
