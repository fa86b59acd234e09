/*
 * Binds each Comment to an item_comment row: commenter's name, star rating, text and time.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.Comment;

import java.util.List;

/** A helper's comments (CommentListActivity), shown in the list it is given and fills. */
public class CommentListAdapter extends RowAdapter<Comment> {

	public CommentListAdapter(Context context, List<Comment> comments) {
		super(context, comments, R.layout.item_comment);
	}

	/**
	 * The star value goes to setRating unchanged, while WorkerAdapter halves its helper's star
	 * before showing it.
	 */
	@Override
	void bind(View view, Comment comment) {
		((TextView) view.findViewById(R.id.comment_user)).setText(comment.userName);
		((RatingBar) view.findViewById(R.id.comment_star)).setRating(comment.star);
		((TextView) view.findViewById(R.id.comment_content)).setText(comment.content);
		((TextView) view.findViewById(R.id.comment_time)).setText(comment.createTime);
	}
}
