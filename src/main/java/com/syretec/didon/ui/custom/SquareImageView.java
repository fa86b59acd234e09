/*
 * An ImageView forced to be square, with each side equal to the width its parent allows; the
 * height spec plays no part in the final size.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 该View的宽高是相等的
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
		
		// Both specs become EXACTLY that width. A 300 px exact width with a wrap-content height
		// gives 300x300, and an UNSPECIFIED width gives 0x0, because getDefaultSize falls back to
		// 0.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
