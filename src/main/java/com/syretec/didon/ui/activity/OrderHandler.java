/*
 * Any message, whatever its what or payload, makes each OrderFragment in OrderListActivity's list
 * refresh on the handler's thread.
 */
package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.syretec.didon.ui.fragment.OrderFragment;

/** Loads every order tab again when an order changed. */
class OrderHandler extends Handler {
	private final OrderListActivity activity;

	OrderHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		for (OrderFragment fragment : activity.fragments) {
			fragment.refresh();
		}
	}
}
