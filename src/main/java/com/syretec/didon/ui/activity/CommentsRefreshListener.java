package com.syretec.didon.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull up on CommentListActivity's list loads the next page. */
class CommentsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final CommentListActivity activity;

	CommentsRefreshListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCommentsPage();
	}
}
