package com.syretec.didon.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;

import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.util.DeviceUtil;

import java.util.Map;

/**
 * What the home hears: a sign-in loads the user's data and starts the order poll; a sign-out or
 * a changed profile shows it; a message marks the drawer; the order poll asks for the state of the
 * orders this phone follows; a changed need or a network back looks for the helpers again.
 */
class AppActionReceiver extends BroadcastReceiver {

	private final MainActivity activity;

	AppActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.ACTION_LOGIN.equals(action)) {
			activity.refreshUserData();
			activity.refreshLoginSession();
		} else if (BroadcastActions.ACTION_LOGOUT.equals(action)) {
			activity.drawerLayout.closeDrawers();
			activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else if (BroadcastActions.ACTION_USER_INFO_CHANGED.equals(action)) {
			activity.refreshUserData();
		} else if (BroadcastActions.ACTION_NEW_MESSAGE.equals(action)) {
			activity.updateMessageBadge();
		} else if (BroadcastActions.ACTION_ORDER_CHANGED.equals(action)) {
			// the orders this phone follows (PrefsUtil.saveOrderFlag)
			for (Map.Entry<String, ?> flag : context.getSharedPreferences("order_flag", Context.MODE_PRIVATE)
					.getAll().entrySet()) {
				if (Boolean.TRUE.equals(flag.getValue())) {
					activity.loadOrderStatus(flag.getKey());
				}
			}
		} else if (BroadcastActions.ACTION_NEED_CHANGED.equals(action)) {
			activity.scheduleRefresh();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (DeviceUtil.isNetworkAvailable(context) && !activity.locationDone) {
				activity.requestLocation();
			}
		}
	}
}
