/*
 * Counts down a recording's allowed time for a RecordButton. In the final seconds it writes the
 * time left into the button's hint text. At zero it finishes the recording, but only while the
 * dialog is still showing.
 */
package com.syretec.didon.ui.custom;

import android.os.CountDownTimer;

import com.syretec.didon.R;

/**
 * 录音计时：最后几秒在对话框中提示剩余时间，时间到自动结束录音
 */
class RecordCountDownTimer extends CountDownTimer {

    /** 剩余多少秒时开始提示 */
    private static final long HINT_SECONDS = 10;

    private final RecordButton button;

    RecordCountDownTimer(RecordButton button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds, so 9001 ms shows as 10.
        long seconds = (millisUntilFinished + 999) / 1000;
        if (seconds <= HINT_SECONDS && isRecording()) {
            button.hintText.setText(button.getContext().getString(R.string.record_time_left, seconds));
        }
    }

    @Override
    public void onFinish() {
        if (isRecording()) {
            button.finishRecord();
        }
    }

    private boolean isRecording() {
        return button.dialog != null && button.dialog.isShowing() && button.hintText != null;
    }
}
