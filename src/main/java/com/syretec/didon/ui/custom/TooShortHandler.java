/*
 * Bound to the main looper, so message 1, sent from any thread, dismisses the button's recording
 * dialog on the main thread. Other messages are ignored.
 */
package com.syretec.didon.ui.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 录音时间太短时，提示显示片刻后（消息 1）关闭录音对话框
 */
class TooShortHandler extends Handler {

    private final RecordButton button;

    TooShortHandler(RecordButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && button.dialog != null) {
            button.dialog.dismiss();
        }
    }
}
