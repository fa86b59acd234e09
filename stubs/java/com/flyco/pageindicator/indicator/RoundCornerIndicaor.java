// Stand-in for FlycoPageIndicator's RoundCornerIndicaor: a row of small rounded bars, one per page of a ViewPager, the current page's bar filled.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundCornerIndicaor extends View {

    private ViewPager viewPager;
    private int current;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float barWidth;
    private final float barHeight;
    private final float gap;

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar size, the gap and both colors are fixed here, and any XML attributes are
        // ignored, unlike the library's indicator, which reads them from its styled attributes.
        barWidth = dp(12);
        barHeight = dp(4);
        gap = dp(6);
        selectedPaint.setColor(0xFFFF6600);
        normalPaint.setColor(Color.LTGRAY);
    }

    /**
     * Shows one bar per page of the pager's adapter (set beforehand) and follows page changes.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        current = vp.getCurrentItem();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int width = (int) (getPaddingLeft() + getPaddingRight() + (n > 0 ? n * barWidth + (n - 1) * gap : 0));
        int height = (int) (getPaddingTop() + getPaddingBottom() + barHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float total = n * barWidth + (n - 1) * gap;
        float left = (getWidth() - total) / 2;
        float top = (getHeight() - barHeight) / 2;
        for (int i = 0; i < n; i++) {
            rect.set(left, top, left + barWidth, top + barHeight);
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, i == current ? selectedPaint : normalPaint);
            left += barWidth + gap;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
