/*
 * Builds a tab control as a vertical layout, with a 48dp tab strip above a ViewPager whose pages
 * are Fragments. The caller configures it through chained setters that return this, in a set
 * order: setFragmentManager first, because it creates the adapter that setFragmentList notifies;
 * then the fragment and title lists; then createView, which links the strip to the pager. The
 * inner adapter reads the outer view's fragment and title lists directly, so replacing a list
 * changes what it serves.
 */
package com.solratro.mui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Tab切换控件
 *
 */
public class SlidingTabView extends LinearLayout {

    ViewPager mViewPager;
    MPagerSlidingTabStrip mPagerSlidingTabStrip;
    MyPagerAdapter mMyPagerAdapter;
    List<Fragment> mFragments;
    List<String> mTitles;


    /**
     * Serves pages and titles by index from the enclosing view's lists, so mTitles needs at least
     * as many entries as mFragments or getPageTitle fails.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports no pages until a fragment list is set, so the adapter can be attached to the
            // pager before any fragments exist.
            if (mFragments == null) return 0;
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    public SlidingTabView(Context context) {
        super(context);
        initView();
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlidingTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mViewPager = new ViewPager(getContext());
        // Gives the pager a provisional id derived from this view's own id; setFragmentManager
        // later replaces it.
        mViewPager.setId(getId() + 20);
        mPagerSlidingTabStrip = new MPagerSlidingTabStrip(getContext());
        // A color of 0 is fully transparent, so the strip shows whatever lies behind it.
        mPagerSlidingTabStrip.setBackgroundColor(0);
        addView(mPagerSlidingTabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(getContext(), 48)));
        addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPagerSlidingTabStrip.setTabPaddingLeftRight(4);
        mPagerSlidingTabStrip.setIsIndicatorLine(true);
        mPagerSlidingTabStrip.setIndicatorHeight(2);
        // Zero means no dividers are drawn between the strip and the pager.
        this.setShowDividers(0);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 48dp gives 48 *
     * 1.5 + 0.5 = 72.5, which becomes 72.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * FragmentPagerAdapter tags its fragments with the pager's id, so containerViewId should be
     * unique among pagers in the same FragmentManager.
     */
    public SlidingTabView setFragmentManager(FragmentManager fragmentManager, int containerViewId) {
        mMyPagerAdapter = new MyPagerAdapter(fragmentManager);
        mViewPager.setAdapter(mMyPagerAdapter);
        mViewPager.setId(containerViewId);
        return this;
    }

    public SlidingTabView setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /**
     * Requires setFragmentManager to have run, since the adapter it creates is notified here.
     */
    public SlidingTabView setFragmentList(List<Fragment> mFragments) {
        this.mFragments = mFragments;
        mMyPagerAdapter.notifyDataSetChanged();
        return this;
    }

    public SlidingTabView setTabTitleList(List<String> mTitles) {
        this.mTitles = mTitles;
        return this;
    }

    public SlidingTabView setIndicatorColor(int indicatorColor) {
        mPagerSlidingTabStrip.setIndicatorColor(indicatorColor);
        return this;
    }

    public SlidingTabView setDividerColor(int dividerColor) {
        mPagerSlidingTabStrip.setDividerColor(dividerColor);
        return this;
    }

    public SlidingTabView setUnderlineColor(int underlineColor) {
        mPagerSlidingTabStrip.setUnderlineColor(underlineColor);
        return this;
    }

    public SlidingTabView setSelectedTextColor(int selectedTextColor) {
        mPagerSlidingTabStrip.setSelectedTextColor(selectedTextColor);
        return this;
    }

    public SlidingTabView setTextColor(int textColor) {
        mPagerSlidingTabStrip.setTextColor(textColor);
        return this;
    }

    public SlidingTabView setShouldExpand(boolean shouldExpand) {
        mPagerSlidingTabStrip.setShouldExpand(shouldExpand);
        return this;
    }

    public SlidingTabView setIsIndicatorLine(boolean indicatorLine) {
        mPagerSlidingTabStrip.setIsIndicatorLine(indicatorLine);
        return this;
    }

    public SlidingTabView setTextSize(int textSize) {
        mPagerSlidingTabStrip.setTextSize(textSize);
        return this;
    }

    public SlidingTabView setSelectedTabTextSize(int selectedTabTextSize) {
        mPagerSlidingTabStrip.setSelectedTabTextSize(selectedTabTextSize);
        return this;
    }


    /**
     * Call this after both lists are set; the adapter is notified again so the pager rebuilds its
     * pages once the strip is linked to it.
     */
    public void createView() {
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mMyPagerAdapter.notifyDataSetChanged();
    }


    public MPagerSlidingTabStrip getPagerSlidingTabStrip() {
        return mPagerSlidingTabStrip;
    }


}
