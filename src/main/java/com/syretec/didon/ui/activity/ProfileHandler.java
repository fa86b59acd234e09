package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Looper;

/** The profile screen's handler, on the main thread. */
class ProfileHandler extends Handler {

	ProfileHandler(ProfileActivity activity) {
		super(Looper.getMainLooper());
	}
}
