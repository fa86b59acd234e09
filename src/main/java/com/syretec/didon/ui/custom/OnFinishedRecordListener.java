package com.syretec.didon.ui.custom;

/**
 * 录音完成回调
 */
public interface OnFinishedRecordListener {

    /**
     * Called after a recording long enough to keep has been saved.
     *
     * @param filePath the saved audio file
     * @param seconds  its length in whole seconds
     */
    void onRecordFinished(String filePath, int seconds);
}
