/*
 * Arranges the group's radio buttons left to right and wraps them onto a new row when the next one
 * would pass the group's width, instead of keeping them on one line. onMeasure and onLayout repeat
 * the same running-width arithmetic, so the measured height matches where the children are placed.
 * Children marked GONE are skipped in both. Padding and margins are not applied, and each row's
 * top is computed from the current child's own height.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup{
	
	public FlowRadioGroup(Context context){
		super(context);
	}
	
	public FlowRadioGroup(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int childCount = getChildCount();
        int childRight = 0;
        int childBottom = 0;
        int row = 0;
        int width = 0;
        int height = 0;
 
        for (int i = 0; i < childCount; i++) {
 
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
 
            childRight += width;
            // Example with a width of 500 and children of 200x50: the third child pushes
            // childRight to 600, so it moves to row 1 and is laid out at (0, 50, 200, 100).
            childBottom = row * height + height;
            
            // wrap to the next row when the child does not fit
            if(childRight > maxWidth){
            	row++;
            	childBottom = row * height + height;
            	childRight = width;
            }
            
            childView.layout(childRight - width, childBottom - height, childRight, childBottom);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		int childCount = getChildCount();
		int width = 0;
		int height = 0;
		int row = 0;

		int marginWidth = 0;
		int marginHeight = 0;
		
		for(int i = 0; i < childCount; i++){
			
			View childView = getChildAt(i);
			if(childView.getVisibility() == View.GONE){
				continue;
			}
			// A spec value of 0 means UNSPECIFIED with size 0, so each child reports its own
			// preferred size, which onLayout later reads back.
			childView.measure(0, 0);
			
			marginWidth = childView.getMeasuredWidth(); 
			marginHeight = childView.getMeasuredHeight();
			width += marginWidth;
			height = row * marginHeight + marginHeight;
			
			if(width > specWidth){
				row++;
				height = row * marginHeight + marginHeight;
				width = marginWidth;
			}
			
		}
		// The width is always the parent's spec size. The height is the bottom of the row holding
		// the last visible child, or 0 when no child is visible.
		setMeasuredDimension(specWidth, height);
	}
}
