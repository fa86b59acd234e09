package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syretec.didon.config.BroadcastActions;

/**
 * The order's news: ACTION_ORDER_STATE brings its new "orderState" (for its "orderCode"), which the
 * screen shows; ACTION_ORDER_MESSAGE says something changed, and the screen asks the server now.
 */
class OrderStatusReceiver extends BroadcastReceiver {
	private final InServiceActivity activity;

	OrderStatusReceiver(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.order.orderCode.equals(intent.getStringExtra("orderCode"))) {
			return;
		}
		if (BroadcastActions.ACTION_ORDER_MESSAGE.equals(intent.getAction())) {
			activity.handler.post(activity.pollTask);
			return;
		}
		int state = intent.getIntExtra("orderState", activity.order.orderState);
		if (state == activity.order.orderState) {
			return;
		}
		switch (state) {
		case 12:
			activity.markCompleted();
			break;
		case -21:
		case -22:
			activity.order.orderState = state;
			activity.showComplainDialog();
			break;
		case -12:
			activity.order.orderState = state;
			activity.showOrderTimeout();
			break;
		default:
			// The screen lays itself out by the state it is created with (and keeps the order over a restart).
			activity.order.orderState = state;
			activity.recreate();
			break;
		}
	}
}
