package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.model.CommentItemModel;

/**
 * A tap on a ready-made comment chooses it, or drops it when chosen; the last entry, the user's own, opens
 * CustomCommentActivity with the text written so far (its answer comes back for request code 1).
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private final CommentActivity activity;

	CommentItemClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommentItemModel item = activity.adapter.getItem(position);
		if (position == activity.adapter.getCount() - 1) {
			Intent intent = new Intent(activity, CustomCommentActivity.class);
			intent.putExtra("comment", item.commentValue);
			activity.startActivityForResult(intent, 1);
			return;
		}
		item.commentValue = item.commentValue == null ? item.commentName : null;
		activity.adapter.notifyDataSetChanged();
	}
}
