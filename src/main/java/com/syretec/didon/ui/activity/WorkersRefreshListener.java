package com.syretec.didon.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling NearbyWorkersActivity's list down asks again from the first page; pulling it up asks for the next. */
class WorkersRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final NearbyWorkersActivity activity;

	WorkersRefreshListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestWorkers();
	}
}
