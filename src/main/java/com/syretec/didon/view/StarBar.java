/*
 * Draws five stars in a row, each painted first in a base colour and then painted again in a fill
 * colour clipped to the share of that star the mark covers. setStarMark clamps the mark and
 * requests a redraw. onMeasure asks for exactly the row's size plus padding. buildStar refills one
 * shared Path at each star's position before it is drawn.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Read-only rating bar of five stars, filled in proportion to the mark: 3.5 fills three stars and
 * half of the fourth.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    /**
     * Clamped by setStarMark to 0..STAR_COUNT.
     */
    private float starMark = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star; buildStar resets it each time.
     */
    private final Path star = new Path();
    private final int starSize;
    private final int starSpace;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        // The gap is a quarter of a star: 12 dp at density 2 is 24 px, giving 6 px gaps.
        starSpace = starSize / 4;
    }

    /**
     * The mark is kept between 0 and 5.
     */
    public void setStarMark(float mark) {
        starMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: with 24 px stars and 6 px gaps that is 5 * 24 + 4 * 6 = 144 px
        // plus padding.
        int width = getPaddingLeft() + getPaddingRight() + starSize * STAR_COUNT + starSpace * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        // resolveSize keeps the wanted size unless the parent's spec is exact or caps it lower.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Star i starts i steps of star plus gap from the left padding.
            float left = getPaddingLeft() + i * (starSize + starSpace);
            float top = getPaddingTop();
            buildStar(left, top);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            // The part of this star the mark covers, from 0 to 1.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                // The clip must not carry over to the next star, hence the save and restore around
                // it.
                canvas.save();
                // Clipping from the left edge makes the fill grow left to right within the star.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star inside the square at (left, top) of side starSize.
     */
    private void buildStar(float left, float top) {
        star.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        // Inner vertices sit at 0.4 of the outer radius, which sets how deep the notches between
        // points go.
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees, which points straight up
            // because canvas Y grows downward; even p are tips on the outer radius and odd p are
            // notches on the inner one.
            double angle = Math.toRadians(-90 + p * 36);
            float r = (p % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
