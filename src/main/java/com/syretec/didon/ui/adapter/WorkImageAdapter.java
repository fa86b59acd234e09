/*
 * Shows work photos as a grid: each WorkImagesModel's image address is loaded into an
 * item_work_image view.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syretec.didon.R;
import com.syretec.didon.model.WorkImagesModel;
import com.syretec.didon.util.ImageLoader2;

import java.util.List;

/** Work photos in a grid, from the list it is given. */
public class WorkImageAdapter extends RowAdapter<WorkImagesModel> {

	public WorkImageAdapter(Context context, List<WorkImagesModel> images) {
		super(context, images, R.layout.item_work_image);
	}

	@Override
	void bind(View view, WorkImagesModel image) {
		// The root of item_work_image is used as the ImageView, the same layout SkillImageAdapter
		// fills.
		ImageLoader2.getInstance().display(image.image, (ImageView) view);
	}
}
