/*
 * Turns a recorder amplitude into a number of lit bars on a logarithmic scale and draws seven
 * rounded bars stacked from the bottom, lit ones white and the rest faint. setVolume redraws only
 * when the number of lit bars changes.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量显示：自下而上的一列横条，音量越大亮起的横条越多
 */
public class VolumeViewer extends View {

    /** 横条数 */
    private static final int BAR_COUNT = 7;
    /** Amplitudes at or below this many dB light no bar; full scale (about 90 dB) lights all. */
    private static final double QUIET_DB = 30;
    private static final double FULL_DB = 20 * Math.log10(32767);

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /** 当前亮起的横条数 */
    private int level = 0;

    public VolumeViewer(Context context) {
        super(context);
        init();
    }

    public VolumeViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        onPaint.setColor(Color.WHITE);
        // The 0x40 alpha makes unlit bars a faint white.
        offPaint.setColor(0x40FFFFFF);
    }

    /**
     * 设置音量
     *
     * @param amplitude the recorder's maximum amplitude since the last reading (0..32767)
     */
    public void setVolume(int amplitude) {
        int newLevel = 0;
        // Amplitudes of 0 or 1 light no bars, which keeps log10 away from minus infinity and zero.
        if (amplitude > 1) {
            double db = 20 * Math.log10(amplitude);
            // The level is linear in dB between the quiet floor and full scale. Amplitude 1000 is
            // 60 dB: (60 − 30) / (90.3 − 30) × 7 ≈ 3.48, which rounds to 3 bars.
            newLevel = (int) Math.round((db - QUIET_DB) / (FULL_DB - QUIET_DB) * BAR_COUNT);
            newLevel = Math.max(0, Math.min(BAR_COUNT, newLevel));
        }
        // Readings that light the same number of bars cause no redraw.
        if (newLevel != level) {
            level = newLevel;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bar takes two thirds of its slot, the gap the rest; bars get wider towards the top.
        float slot = height / BAR_COUNT;
        float radius = slot / 6;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar i spans (i + 2) / 8 of the width, so the bottom bar takes a quarter and the top
            // bar the full width.
            float barWidth = width * (i + 2) / (BAR_COUNT + 1);
            float bottom = getPaddingTop() + height - i * slot;
            bar.set(getPaddingLeft(), bottom - slot * 2 / 3, getPaddingLeft() + barWidth, bottom);
            canvas.drawRoundRect(bar, radius, radius, i < level ? onPaint : offPaint);
        }
    }
}
