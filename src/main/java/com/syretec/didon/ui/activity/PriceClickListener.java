package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.view.View;

import com.syretec.didon.util.PrefsUtil;

/** The red packet kind of help: a red packet at the chosen place, from the base price, once signed in and located. */
class PriceClickListener implements View.OnClickListener {

	private final MainActivity activity;

	PriceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!PrefsUtil.getBoolean("is_login", false)) {
			activity.goToLogin();
		} else if (activity.isLocationReady()) {
			Intent intent = new Intent(activity, SendRedPacketActivity.class);
			intent.putExtra("red_packet", activity.buildRedPacketConfig(activity.needModel));
			activity.startActivity(intent);
		}
	}
}
