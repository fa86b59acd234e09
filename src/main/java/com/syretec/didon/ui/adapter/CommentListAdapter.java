package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.Comment;

import java.util.List;

/** A helper's comments (CommentListActivity), shown in the list it is given and fills. */
public class CommentListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Comment> comments;

	public CommentListAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	/** Adds comments after those shown. */
	public void addData(List<Comment> list, boolean notify) {
		comments.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
		Comment comment = comments.get(position);
		((TextView) view.findViewById(R.id.comment_user)).setText(comment.userName);
		((RatingBar) view.findViewById(R.id.comment_star)).setRating(comment.star);
		((TextView) view.findViewById(R.id.comment_content)).setText(comment.content);
		((TextView) view.findViewById(R.id.comment_time)).setText(comment.createTime);
		return view;
	}
}
