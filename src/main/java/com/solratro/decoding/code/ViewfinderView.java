/*
 * Draws the scanning overlay frame by frame from two CameraManager values, the framing square and
 * the preview size, and draws nothing until setCameraManager has been called. The decoding thread
 * adds candidate points through addPossibleResultPoint, which keeps only the newest ones under a
 * lock on the list and asks for a redraw. onDraw reads the list under the same lock, rotates and
 * scales each point into view coordinates, and schedules its own next pass so the scan line keeps
 * moving.
 */
package com.solratro.decoding.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.solratro.decoding.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the framing square, marks its
 * corners, sweeps a line through it and shows the points the decoder reports as possible code
 * corners.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between self-scheduled redraws, roughly 33 passes a second at most.
     */
    private static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xff00c853;
    private static final int POINT_COLOR = 0xc0ffbd21;
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possiblePoints = new ArrayList<>();
    private CameraManager cameraManager;
    /**
     * The framing rect's top is never negative, so -1 makes the first onDraw start the line at the
     * frame top.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Redraws the frame, e.g. after a decode attempt.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Called from the decoding thread with points in preview-frame coordinates.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possiblePoints) {
            possiblePoints.add(point);
            // When the 21st point arrives the oldest is dropped, so the list never holds more than
            // 20.
            if (possiblePoints.size() > MAX_POINTS) {
                possiblePoints.remove(0);
            }
        }
        // postInvalidate, not invalidate, because this runs off the main thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // Four bands cover the areas above, left of, right of and below the frame; the frame plus
        // one pixel past its right and bottom edges stays unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // corners
        paint.setColor(FRAME_COLOR);
        // A 400 px frame gives arms 40 px long and max(4, 40 / 6 = 6) = 6 px thick; a 120 px frame
        // gives 12 px arms at the 4 px minimum.
        int len = frame.width() / 10;
        int thick = Math.max(4, len / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // scan line
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thick) {
            scanLineTop = frame.top;
        } else {
            // A 400 px frame moves the line by 4 px per pass, so it wraps back to the top after
            // about a hundred passes.
            scanLineTop += Math.max(2, frame.height() / 100);
        }
        // The line is half the corner thickness tall and inset by that thickness from both sides.
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + thick / 2, paint);

        // possible result points, scaled from the preview frame to this view
        Point previewSize = cameraManager.getPreviewSize();
        if (previewSize != null && previewSize.x > 0 && previewSize.y > 0) {
            // Frames come landscape while the view is portrait, so points are turned a quarter
            // turn: preview 1280x720 in a 720x1280 view gives scales of 1 and point (100, 50)
            // lands at (670, 100).
            boolean rotated = width < height && previewSize.x > previewSize.y;
            float scaleX = width / (float) (rotated ? previewSize.y : previewSize.x);
            float scaleY = height / (float) (rotated ? previewSize.x : previewSize.y);
            paint.setColor(POINT_COLOR);
            synchronized (possiblePoints) {
                for (ResultPoint point : possiblePoints) {
                    float x = rotated ? previewSize.y - point.getY() : point.getX();
                    float y = rotated ? point.getX() : point.getY();
                    canvas.drawCircle(x * scaleX, y * scaleY, 6.0f, paint);
                }
            }
        }

        // Schedules the next pass 30 ms later over the frame rectangle only.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
