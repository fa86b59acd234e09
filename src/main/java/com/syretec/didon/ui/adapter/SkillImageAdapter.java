package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syretec.didon.R;
import com.syretec.didon.util.ImageLoader2;

import java.util.ArrayList;

/** A helper's skill pictures in a grid, by address. */
public class SkillImageAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> images;

	public SkillImageAdapter(Context context, ArrayList<String> images) {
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
		ImageLoader2.getInstance().display(images.get(position), view);
		return view;
	}
}
