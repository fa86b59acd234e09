package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syretec.didon.R;
import com.syretec.didon.model.WorkImagesModel;
import com.syretec.didon.util.ImageLoader2;

import java.util.List;

/** Work photos in a grid, from the list it is given. */
public class WorkImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<WorkImagesModel> images;

	public WorkImageAdapter(Context context, List<WorkImagesModel> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_work_image, parent, false));
		ImageLoader2.getInstance().display(images.get(position).image, view);
		return view;
	}
}
