package com.syretec.didon.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** FrozenCapitalActivity's list: pulled down, it loads again from the first page; pulled up, the next page comes. */
class BalanceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final FrozenCapitalActivity activity;

	BalanceRefreshListener(FrozenCapitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestLogs();
	}
}
