package com.syretec.didon.ui.activity;

import android.os.Handler;

import com.syretec.didon.http.api.ApiCallback;

/** Hands the order's work photos (JSON) to the work photo screen's handler. */
class PhotosCallback extends ApiCallback {
    private final Handler handler;

    PhotosCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String data) {
        handler.obtainMessage(0, data).sendToTarget();
    }
}
