package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.syretec.didon.R;
import com.syretec.didon.model.CommentItemModel;

import java.util.List;

/** The ready-made comments of CommentActivity: checked when chosen (a value set); a written one shows its text. */
public class CommentItemAdapter extends RowAdapter<CommentItemModel> {

	public CommentItemAdapter(Context context, List<CommentItemModel> items) {
		super(context, items, R.layout.item_comment_tag);
	}

	@Override
	void bind(View view, CommentItemModel item) {
		boolean chosen = !TextUtils.isEmpty(item.commentValue);
		((CheckedTextView) view).setText(chosen && !item.commentValue.equals(item.commentName)
				? item.commentName + "：" + item.commentValue : item.commentName);
		((CheckedTextView) view).setChecked(chosen);
	}
}
