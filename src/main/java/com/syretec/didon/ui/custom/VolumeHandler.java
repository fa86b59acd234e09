/*
 * Bound to the main looper, so volume messages sent from the polling thread update the button's
 * viewer on the UI thread.
 */
package com.syretec.didon.ui.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程中把 VolumeThread 读到的音量显示到对话框的 VolumeViewer 上
 */
class VolumeHandler extends Handler {

    /** 音量消息，arg1 为振幅 */
    static final int MSG_VOLUME = 0;

    private final RecordButton button;

    VolumeHandler(RecordButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the button's viewer is null.
        if (msg.what == MSG_VOLUME && button.volumeViewer != null) {
            button.volumeViewer.setVolume(msg.arg1);
        }
    }
}
