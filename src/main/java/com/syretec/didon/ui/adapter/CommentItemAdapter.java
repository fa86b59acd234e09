package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.syretec.didon.R;
import com.syretec.didon.model.CommentItemModel;

import java.util.List;

/** The ready-made comments of CommentActivity: checked when chosen (a value set); a written one shows its text. */
public class CommentItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<CommentItemModel> items;

	public CommentItemAdapter(Context context, List<CommentItemModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_comment_tag, parent, false));
		CommentItemModel item = items.get(position);
		boolean chosen = !TextUtils.isEmpty(item.commentValue);
		view.setText(chosen && !item.commentValue.equals(item.commentName)
				? item.commentName + "：" + item.commentValue : item.commentName);
		view.setChecked(chosen);
		return view;
	}
}
