/*
 * Maps each drawer view id to an action. Most open an activity found by its class name. Two
 * buttons share the order list, and the messages button shows MainActivity's notices in a dialog.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.view.View;

import com.syretec.didon.R;
import com.syretec.didon.util.DialogHelper;

/** The drawer's entries: the user's profile, wallet, feedback, instructions, about, orders and messages. */
class DrawerClickListener implements View.OnClickListener {

	private final MainActivity activity;

	DrawerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_info:
			// the profile's changes come back with request code 5
			activity.startActivityForResult(screen("ProfileActivity"), 5);
			break;
		case R.id.layout_wallet:
			activity.startActivity(screen("MyAccountActivity"));
			break;
		case R.id.layout_edit:
			activity.startActivity(screen("FeedbackActivity"));
			break;
		case R.id.layout_team:
			activity.startActivity(screen("InstructionActivity"));
			break;
		case R.id.layout_password:
		case R.id.ib_support:
			activity.startActivity(screen("AboutActivity"));
			break;
		case R.id.btn_launch_help:
		case R.id.btn_received_help:
			activity.openOrderList();
			break;
		case R.id.btn_messages:
			DialogHelper.getInstance().showNotice(activity, activity.noticeList);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds an explicit intent from a simple class name in the ui.activity package. A name with
	 * no matching activity only throws ActivityNotFoundException when the intent is started.
	 */
	private Intent screen(String name) {
		return new Intent().setClassName(activity, "com.syretec.didon.ui.activity." + name);
	}
}
