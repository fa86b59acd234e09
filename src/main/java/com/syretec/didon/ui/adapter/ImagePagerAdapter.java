/*
 * Pages through a list of image addresses in a ViewPager, building one full-size ImageView per
 * page and loading it through ImageLoader2; pages leaving the pager are removed from the
 * container.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syretec.didon.util.ImageLoader2;

import java.util.ArrayList;

/** One picture a page, by address (ImagePagerActivity). */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<String> images;

	public ImagePagerAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changing it afterwards also needs notifyDataSetChanged
		// on this adapter.
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView that instantiateItem returns, so identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh ImageView for every page the pager asks for; the pager keeps only nearby pages,
		// and destroyItem drops the others.
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader2.getInstance().display(images.get(position), image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
