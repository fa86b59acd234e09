/*
 * Records microphone audio while the button is held and reports the result through
 * AudioFinishRecorderListener. onTouchEvent drives it: a press calls startRecording, each move
 * compares the finger with the button's bounds and flips cancelled and the label, and lifting or a
 * cancelled gesture calls finishRecording. The recorder field is the shared state: it is non-null
 * only while a recording runs, so move and up events do nothing after a failed start.
 * setAudioFilePath should come before the first press, since startRecording builds the file from
 * that name.
 */
package com.syretec.didon.view.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.syretec.didon.R;

import java.io.File;
import java.io.IOException;

/**
 * Press-and-hold voice button: recording runs while the finger is down and ends when it lifts,
 * then the listener gets the length in seconds and the file. Sliding the finger off the button
 * before lifting cancels; a press shorter than a second is discarded.
 */
public class AudioRecordButton extends Button {

    /** Shortest recording kept, in milliseconds. */
    private static final long MIN_DURATION = 1000L;

    /**
     * Receives the length as milliseconds divided by 1000, so a 2500 ms hold arrives as 2.5 with
     * the file's absolute path.
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    private String fileName;
    private File audioFile;
    /**
     * Set by a successful start and cleared by a failed start or by finishRecording; a non-null
     * value means a recording is running.
     */
    private MediaRecorder recorder;
    private long startTime;
    /**
     * True while the last move left the button's bounds; the up event reads it to decide whether
     * to discard.
     */
    private boolean cancelled;

    public AudioRecordButton(Context context) {
        super(context);
        setText(R.string.audio_record_press);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.audio_record_press);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.audio_record_press);
    }

    /**
     * Name of the file the recording is written to, in the app's cache folder; each recording
     * replaces the previous one.
     */
    public void setAudioFilePath(String fileName) {
        this.fileName = fileName;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press so a slide-off from an earlier gesture cannot cancel this
                // one.
                cancelled = false;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Coordinates are relative to the button, so x = -1 or x = getWidth() + 1
                    // counts as outside.
                    boolean outside = event.getX() < 0 || event.getX() > getWidth()
                            || event.getY() < 0 || event.getY() > getHeight();
                    // The label changes only when the finger crosses the edge, not on every move
                    // inside or outside.
                    if (outside != cancelled) {
                        cancelled = outside;
                        setText(outside ? R.string.audio_record_cancel : R.string.audio_record_release);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    // A cancelled gesture always discards, even if the finger never left the
                    // button.
                    finishRecording(cancelled || event.getAction() == MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Every event is consumed; returning true for the press is what keeps the move and up
        // events arriving here.
        return true;
    }

    private void startRecording() {
        // The external cache directory can be null, for example when shared storage is
        // unavailable, so the internal cache is the fallback.
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        audioFile = new File(dir, fileName);
        // Removes the previous recording first, since every recording uses the same name.
        if (audioFile.exists()) {
            audioFile.delete();
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; a call out of order throws IllegalStateException, which the RuntimeException
            // branch catches.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            // Cleared so that the up event after a failed start does not try to stop a recorder.
            recorder = null;
            Toast.makeText(getContext(), "无法录音，请检查麦克风权限", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        setText(R.string.audio_record_release);
    }

    private void finishRecording(boolean cancel) {
        // Measured before stop so the stop time is not counted; a 999 ms hold is too short, 1000
        // ms is kept.
        long duration = System.currentTimeMillis() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet; the file is unusable then.
            stopped = false;
        }
        recorder.release();
        recorder = null;
        // The label is restored before any early return below.
        setText(R.string.audio_record_press);

        if (cancel || !stopped) {
            audioFile.delete();
            return;
        }
        // With MIN_DURATION 1000, a 999 ms recording is deleted with a toast, while 1000 ms
        // reaches the listener as 1.0 seconds.
        if (duration < MIN_DURATION) {
            audioFile.delete();
            Toast.makeText(getContext(), R.string.audio_record_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onFinished(duration / 1000f, audioFile.getAbsolutePath());
        }
    }
}
