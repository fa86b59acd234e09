/*
 * Uses the recorder and text of the RecordButton it was built with. A null recorder is skipped,
 * but the button text is reset every time.
 */
package com.syretec.didon.ui.custom;

import android.content.DialogInterface;

import com.syretec.didon.R;

/**
 * 录音对话框消失时：录音器停止（已停止时不做任何事），按钮恢复“按住说话”
 */
class DismissListener implements DialogInterface.OnDismissListener {

    private final RecordButton button;

    DismissListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (button.recorder != null) {
            button.recorder.release();
        }
        button.setText(R.string.press_to_talk);
    }
}
