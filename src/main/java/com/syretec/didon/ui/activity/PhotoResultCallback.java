package com.syretec.didon.ui.activity;

import android.graphics.BitmapFactory;

import com.syretec.didon.util.ImageChooser;

/** A photo taken of the ID card side last tapped: it is shown, and uploaded on submit. */
class PhotoResultCallback implements ImageChooser.Callback {

	private final IdCardSettingsActivity activity;

	PhotoResultCallback(IdCardSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageChosen(String path) {
		if (activity.pendingImageType == 0) {
			activity.frontUploadPath = path;
			activity.frontLoaded = true;
			activity.frontImageView.setImageBitmap(BitmapFactory.decodeFile(path));
		} else if (activity.pendingImageType == 1) {
			activity.revsUploadPath = path;
			activity.revsLoaded = true;
			activity.revsImageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}
}
