package com.syretec.didon.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** MyAccountActivity's list: pulled down, the balance and history load again; pulled up, the next page comes. */
class BalanceRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final MyAccountActivity activity;

	BalanceRefreshListener2(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshBalance();
		activity.reloadHistory();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadBalanceHistory();
	}
}
