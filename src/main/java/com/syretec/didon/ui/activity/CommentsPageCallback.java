/*
 * Parses one page of comments from a JSON array and passes it to CommentListActivity. onFinish
 * then hides the progress bar and ends the pull-to-refresh animation, so both loading indicators
 * stop.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.Comment;

import java.util.List;

/** A page of the helper's comments for CommentListActivity. */
class CommentsPageCallback extends ApiCallback {
	private final CommentListActivity activity;

	CommentsPageCallback(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<Comment> comments = new Gson().fromJson(data, new TypeToken<List<Comment>>() {
		}.getType());
		activity.onCommentsLoaded(comments);
	}

	@Override
	public void onFinish() {
		activity.progressBar.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}
}
