package com.syretec.didon.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syretec.didon.model.NeedyModel;

/** A kind of help's icon has loaded: its buttons in the row and in the full list show it. */
class NeedyIconCallback extends SimpleImageLoadingListener {

	private final MainActivity activity;
	private final NeedyModel model;

	NeedyIconCallback(MainActivity activity, NeedyModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null) {
			return;
		}
		activity.setIconForNeedy(new BitmapDrawable(activity.getResources(), loadedImage), activity.needyRadioGroup, model.icon);
		activity.setIconForNeedy(new BitmapDrawable(activity.getResources(), loadedImage), activity.flowRadioGroup, model.icon);
	}
}
