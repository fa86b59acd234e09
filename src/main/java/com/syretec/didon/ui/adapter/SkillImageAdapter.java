/*
 * Shows a helper's skill pictures as a grid, one item_work_image view per address, loaded with
 * ImageLoader2.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syretec.didon.R;
import com.syretec.didon.util.ImageLoader2;

import java.util.ArrayList;

/** A helper's skill pictures in a grid, by address. */
public class SkillImageAdapter extends RowAdapter<String> {

	public SkillImageAdapter(Context context, ArrayList<String> images) {
		super(context, images, R.layout.item_work_image);
	}

	@Override
	void bind(View view, String image) {
		// The row's root view is cast to ImageView, so item_work_image must be a bare ImageView.
		ImageLoader2.getInstance().display(image, (ImageView) view);
	}
}
