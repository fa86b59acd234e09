/*
 * A ScrollView whose height spec is capped at half the screen height, so shorter content wraps and
 * taller content scrolls.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syretec.didon.util.DeviceUtil;

public class MaxHeightScrollView extends ScrollView {

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MaxHeightScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// limit the height to half of the screen
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				DeviceUtil.getScreenHeight(getContext()) / 2,
				MeasureSpec.AT_MOST);
		// The incoming height spec is discarded entirely: on a screen 1920 px tall the view gets
		// at most 960 px, whatever its parent allowed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
