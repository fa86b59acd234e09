/*
 * Draws RIPPLE_COUNT filled circles around the view's centre whose radii grow and alpha falls as a
 * shared progress value runs from 0 to 1. An endless linear ValueAnimator writes that progress
 * every frame and invalidates, and onDraw spreads the rings a third of a cycle apart. Attaching to
 * a window starts the animator unless stopRippleAnimation has set stopped, and detaching cancels
 * it, so a stopped view stays blank even if it is attached again.
 */
package com.syretec.didon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Radar-style ripples: rings that grow from the centre and fade out, over and over, from the
 * moment the view is on screen until stopRippleAnimation is called.
 */
public class RippleView extends View {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null whenever no animation runs; onDraw draws nothing in that state, which is how a stopped
     * or detached view shows no rings.
     */
    private ValueAnimator animator;
    /** Progress of the first ring, 0 to 1; the others follow at equal spacing. */
    private float progress = 0f;
    /**
     * Set only by stopRippleAnimation and never cleared, so it keeps onAttachedToWindow from
     * restarting the rings.
     */
    private boolean stopped = false;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) {
            startRippleAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled here so a detached view is not invalidated every frame; a later attach builds
        // a fresh animator.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    private void startRippleAnimation() {
        // Dropping any earlier animator first keeps two animators from writing progress at once.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the rings growing at a constant speed.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Stops the ripples and clears them; they do not start again for this view.
     */
    public void stopRippleAnimation() {
        stopped = true;
        cancelAnimator();
        // With animator now null, the redraw below returns early and clears the rings.
        progress = 0f;
        invalidate();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so a ring near the end of its cycle just reaches the nearer edge.
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ring's phase is offset by i/3 and wrapped: at progress 0.5 the rings sit at
            // 0.5, 0.833 and 0.167.
            float p = (progress + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls from 127 at phase 0 to 0 at phase 1; at phase 0.5 it is (int) 63.75 =
            // 63.
            int alpha = (int) (255 * (1f - p) * 0.5f);
            paint.setColor(Color.argb(alpha, 0xF6, 0x38, 0x54));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }
}
