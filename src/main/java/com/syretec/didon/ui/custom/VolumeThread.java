/*
 * Reads the button's recorder for its peak amplitude every 100 ms and passes each reading to the
 * button's volume handler until stopVolume is called.
 */
package com.syretec.didon.ui.custom;

/**
 * 获取音量的线程：录音期间定时读取录音器的音量，交给按钮的 volumeHandler 显示
 */
class VolumeThread extends Thread {

    /** 读取间隔（毫秒） */
    private static final long INTERVAL = 100;

    private final RecordButton button;
    private volatile boolean running = true;

    VolumeThread(RecordButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        while (running) {
            int amplitude = button.recorder.getMaxAmplitude();
            button.volumeHandler.sendMessage(
                    button.volumeHandler.obtainMessage(VolumeHandler.MSG_VOLUME, amplitude, 0));
            try {
                sleep(INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * 停止读取音量
     */
    void stopVolume() {
        running = false;
        // The interrupt ends a pending sleep at once; the flag stops a thread that is between
        // sleeps.
        interrupt();
    }
}
