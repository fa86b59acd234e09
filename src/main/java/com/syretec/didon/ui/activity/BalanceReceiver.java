package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The balance changed: MyAccountActivity reloads it and its history now, or when it comes back to the front. */
class BalanceReceiver extends BroadcastReceiver {

	private final MyAccountActivity activity;

	BalanceReceiver(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.resumed) {
			activity.refreshBalance();
			activity.reloadHistory();
		} else {
			activity.pendingReload = true;
		}
	}
}
