package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer of two children: the first is its handle, the second its content. A tap on the handle
 * opens or closes the content; {@link #open()} opens it.
 */
public class MultipleOrientationSlidingDrawer extends LinearLayout implements View.OnClickListener {

	public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnClickListener(this);
		getChildAt(1).setVisibility(View.GONE);
	}

	public void open() {
		getChildAt(1).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View handle) {
		View content = getChildAt(1);
		content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
