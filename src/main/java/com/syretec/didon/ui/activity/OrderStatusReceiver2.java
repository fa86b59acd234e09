package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An order was created, accepted, cancelled, finished or paid: the list's tabs load again. */
class OrderStatusReceiver2 extends BroadcastReceiver {
	private final OrderListActivity activity;

	OrderStatusReceiver2(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(0);
	}
}
