/*
 * Shows a horizontally scrolling row of text tabs for a ViewPager and paints a sliding indicator,
 * a bottom underline and dividers behind them. setViewPager hooks the inner PageListener onto the
 * pager and a DataSetObserver onto its adapter, and both paths lead to notifyDataSetChanged, which
 * rebuilds one TextView per page inside tabsContainer and restyles them. During a swipe
 * onPageScrolled stores the page and fraction in currentPosition and currentPositionOffset; onDraw
 * reads them to place the indicator between two tabs, and scrollToChild keeps that tab in view.
 * onPageSelected changes selectedPosition, which drives only the text size and color set by
 * updateTabStyles.
 */
package com.solratro.mui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description: ViewPager的标签栏
 * 每页一个标签，标题取自适配器的getPageTitle；点击标签切换页面，指示器随页面滑动。
 * 指示器有两种样式：线条（setIsIndicatorLine(true)）是标签底部的一条横线；
 * 否则是铺满选中标签的色块。标签之间有分隔线，整条底部有一条细线。
 */
public class MPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; its children are the tab TextViews in page order, so child
     * index equals page index.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * A single instance, so the same object can be removed from the previous pager when
     * setViewPager binds a new one.
     */
    private final PageListener pageListener = new PageListener();
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    /**
     * Kept apart from pager.getAdapter() so the observer is unregistered from the adapter it was
     * registered on, even if the pager's adapter has since been replaced.
     */
    private PagerAdapter observedAdapter;

    /**
     * Page count at the last rebuild; 0 when the pager has no adapter, which makes onDraw and
     * scrollToChild do nothing.
     */
    private int tabCount;
    /**
     * Page at the left side of the current swipe. Halfway from page 2 to page 3 this is 2 and
     * currentPositionOffset is 0.5.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Tab drawn with the selected text style; it changes only on onPageSelected or a rebuild, so
     * mid-swipe it can differ from currentPosition.
     */
    private int selectedPosition;
    /**
     * Last x passed to scrollTo, so repeated frames that ask for the same position don't call
     * scrollTo again.
     */
    private int lastScrollX;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private int indicatorColor = Color.parseColor("#F63854");
    private int underlineColor = Color.parseColor("#1A000000");
    private int dividerColor = Color.parseColor("#1A000000");
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#F63854");
    private boolean shouldExpand = false;
    private boolean isIndicatorLine = true;

    // Sizes below are in pixels; the setters take dp (text sizes: sp).
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPaddingLeftRight;
    private int scrollOffset;
    private float textSize;
    private float selectedTabTextSize;

    public MPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches tabsContainer to the strip's width when the tabs are narrower, which is what
        // lets the weighted tabs of shouldExpand share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPaddingLeftRight = dp(20);
        scrollOffset = dp(52);
        textSize = sp(14);
        selectedTabTextSize = sp(14);

        // Set once here; dividerWidth has no setter, so the stroke width stays fixed after
        // construction.
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(float value) {
        // The cast truncates: 3 dp at density 1.5 is 4.5 and becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Binds the strip to the pager and shows a tab for each page of its adapter; the tabs are
     * rebuilt whenever the adapter's data changes. Set the pager's adapter first.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.pager = pager;
        // pager must not be null: it is dereferenced here.
        pager.addOnPageChangeListener(pageListener);
        // The adapter is read once; an adapter set on the pager after this call is neither
        // observed nor shown.
        observedAdapter = pager.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerDataSetObserver(adapterObserver);
        }
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Every tab is discarded and recreated, so each click listener captures the page index of
        // the current data.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab label.
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        // Both the selected style and the indicator restart at the pager's current page, with no
        // partial swipe.
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because the new tabs have not been laid out yet, and their getLeft would still
        // read 0 until the layout pass runs.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the tab is created and stays valid until the next rebuild
                // replaces the tab.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // Width 0 with weight 1 gives every tab an equal share; WRAP_CONTENT sizes each tab to its
        // title plus padding.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at position keeps the child index equal to the page index.
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        // Padding and layout params are re-applied as well, so changes to shouldExpand or
        // tabPaddingLeftRight reach tabs that already exist.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) child;
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            boolean selected = i == selectedPosition;
            // COMPLEX_UNIT_PX because the stored sizes were already converted from sp to pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
        }
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, stands scrollOffset from the left
     * edge (the first tab stays at the edge).
     */
    private void scrollToChild(int position, int offset) {
        // Skips when there are no tabs or when the pager reports a page the rebuilt container does
        // not have.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Example: a tab whose left is 600 px with offset 0 and scrollOffset 104 px (52 dp at
        // density 2) gives scrollTo 496.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest gives 0, so it stays flush with the left edge instead of scrolling
        // to a negative x.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isInEditMode is true in the layout editor preview, where no pager is bound.
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator sits under the current tab and moves towards the next one as the page
        // slides.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend toward the next tab. With the current tab at 0 to 200, the next at 200 to
        // 360 and offset 0.25: left = 0.25·200 + 0.75·0 = 50, right = 0.25·360 + 0.75·200 = 240.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The line style occupies the bottom indicatorHeight pixels; the other style fills the
        // whole height behind the title.
        if (isIndicatorLine) {
            indicatorRect.set(lineLeft, height - indicatorHeight, lineRight, height);
        } else {
            indicatorRect.set(lineLeft, 0, lineRight, height);
        }
        canvas.drawRect(indicatorRect, rectPaint);

        // Painted after the indicator, so the underline lies on top of the indicator's bottom
        // pixels.
        rectPaint.setColor(underlineColor);
        // Spans tabsContainer's full width, covering tabs that are scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // tabCount - 1 dividers, one at the right edge of each tab except the last, inset by
        // dividerPadding at the top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages the container does not have yet, e.g. after the adapter grows but
            // before the rebuild.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The scroll offset is the fraction of the current tab's width: 0.5 of a 240 px tab is
            // 120 px.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager comes to rest, the indicator snaps to the pager's current page with
            // no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Settled: the indicator rests on the current page's tab.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The text style switches as soon as the pager picks a page, which can happen before
            // the swipe settles.
            selectedPosition = position;
            updateTabStyles();
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * @param indicatorHeightDp height of the line indicator, in dp
     */
    public void setIndicatorHeight(int indicatorHeightDp) {
        // Only the line indicator uses this height; the filled style ignores it.
        this.indicatorHeight = dp(indicatorHeightDp);
        invalidate();
    }

    /**
     * true: the indicator is a line along the bottom of the selected tab; false: it fills the
     * selected tab.
     */
    public void setIsIndicatorLine(boolean isIndicatorLine) {
        this.isIndicatorLine = isIndicatorLine;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * true: the tabs share the strip's width equally; false: each tab is as wide as its title.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Replaces the tabs' layout params so that existing tabs switch between equal shares and
        // title width.
        updateTabStyles();
        // Measures again for the new tab widths.
        requestLayout();
    }

    /**
     * @param textSizeSp text size of the tabs that are not selected, in sp
     */
    public void setTextSize(int textSizeSp) {
        // Applied to existing tabs at once; tabs created later get it through updateTabStyles in
        // the rebuild.
        this.textSize = sp(textSizeSp);
        updateTabStyles();
    }

    /**
     * @param selectedTabTextSizeSp text size of the selected tab, in sp
     */
    public void setSelectedTabTextSize(int selectedTabTextSizeSp) {
        this.selectedTabTextSize = sp(selectedTabTextSizeSp);
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /**
     * @param paddingDp space left and right of each tab's title, in dp
     */
    public void setTabPaddingLeftRight(int paddingDp) {
        // addTab reads this field too, so tabs from later rebuilds also use the new padding.
        this.tabPaddingLeftRight = dp(paddingDp);
        updateTabStyles();
    }
}
