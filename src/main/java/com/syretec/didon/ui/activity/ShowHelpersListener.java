/*
 * Passes the activity's servant as last set, for example by ServantInfoCallback's answer, as the
 * "servant" extra.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.view.View;

/** Opens the page of the helper serving the order. */
class ShowHelpersListener implements View.OnClickListener {
	private final InServiceActivity activity;

	ShowHelpersListener(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WorkerPhotosActivity.class);
		intent.putExtra("servant", activity.servant);
		activity.startActivity(intent);
	}
}
