package com.syretec.didon.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a skill picture opens the pictures in the pager at that one. */
class SkillImageClickListener implements AdapterView.OnItemClickListener {
	private final WorkerPhotosActivity activity;

	SkillImageClickListener(WorkerPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImagePagerActivity.start(activity, activity.skillImages, position);
	}
}
