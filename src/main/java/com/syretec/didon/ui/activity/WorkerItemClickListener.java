package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.model.ServantModel;

/** A tap on a helper opens the helper's profile and comments, with the need that may go to the helper. */
class WorkerItemClickListener implements AdapterView.OnItemClickListener {
	private final NearbyWorkersActivity activity;

	WorkerItemClickListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ServantModel) {
			Intent intent = new Intent(activity, CommentListActivity.class);
			intent.putExtra("servant", (ServantModel) item);
			intent.putExtra("need", activity.need);
			activity.startActivity(intent);
		}
	}
}
