package com.syretec.didon.ui.activity;

import com.syretec.didon.util.ImageChooser;

/** The picture chosen (and cropped) for the portrait: it is uploaded. */
class ImageChooseCallback implements ImageChooser.Callback {

	private final ProfileActivity activity;

	ImageChooseCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageChosen(String path) {
		activity.uploadPhoto(path);
	}
}
