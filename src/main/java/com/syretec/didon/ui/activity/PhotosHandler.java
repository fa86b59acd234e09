package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Shows the photos JSON (a list of work photos) a message carries. */
class PhotosHandler extends Handler {
    private final WorkPhotoActivity activity;

    PhotosHandler(WorkPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing() && msg.obj instanceof String) {
            activity.bindPhotosJson((String) msg.obj);
        }
    }
}
