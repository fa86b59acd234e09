package com.syretec.didon.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

/**
 * Records the microphone into an AMR file.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    /** Folder under which voice recordings are kept. */
    public static final String BASE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/didon/voice";

    private MediaRecorder recorder;
    private String outputPath;

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    /**
     * Starts recording into the output path. When the recorder cannot start, the failure is
     * logged and nothing is recorded.
     */
    public void start() {
        release();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(outputPath);
            r.prepare();
            r.start();
            recorder = r;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record to " + outputPath + ": " + e.getMessage());
            r.release();
        }
    }

    /**
     * Largest amplitude (0..32767) sampled since the previous call; 0 when nothing is recording.
     * Read from RecordButton's volume thread, so the recorder may be released meanwhile.
     */
    public int getMaxAmplitude() {
        MediaRecorder r = recorder;
        if (r == null) {
            return 0;
        }
        try {
            return r.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Stops recording and frees the recorder.
     */
    public void release() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet; the file is then unusable.
            Log.w(TAG, "stopped before any audio: " + e.getMessage());
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
