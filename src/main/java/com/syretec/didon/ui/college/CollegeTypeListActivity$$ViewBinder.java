/*
 * ButterKnife-style binder for CollegeTypeListActivity. bind finds the required tab strip and view
 * pager by id and casts them into the activity's fields; the quoted field names are used in the
 * error raised if a view is missing.
 */
package com.syretec.didon.ui.college;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.view.PagerSlidingTabStrip;

public class CollegeTypeListActivity$$ViewBinder<T extends CollegeTypeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.slidingTabView, "field 'slidingTabView'");
        target.slidingTabView = finder.castView(view, R.id.slidingTabView, "field 'slidingTabView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    }

    /**
     * Clears both fields so the activity holds no view references after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.slidingTabView = null;
        target.viewPager = null;
    }
}
