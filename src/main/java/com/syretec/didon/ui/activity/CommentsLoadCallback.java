/*
 * Turns the response, a JSON array, into CommentItemModel entries and adds them to
 * CommentActivity's choices.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.CommentItemModel;

import java.util.List;

/** The ready-made comments CommentActivity offers. */
class CommentsLoadCallback extends ApiCallback {
	private final CommentActivity activity;

	CommentsLoadCallback(CommentActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<CommentItemModel> tags = new Gson().fromJson(data, new TypeToken<List<CommentItemModel>>() {
		}.getType());
		// Gson gives null for a null or empty body, and the check then leaves the list as it was.
		if (tags != null) {
			activity.addComments(tags);
		}
	}
}
