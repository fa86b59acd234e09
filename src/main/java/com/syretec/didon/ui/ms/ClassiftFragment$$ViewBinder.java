/*
 * Copies four views from the inflated fragment layout into ClassiftFragment's package-level
 * fields. Each view is looked up by resource id and cast to its field's type, and the quoted field
 * name goes into the error raised when a required view is missing. unbind nulls the same four
 * fields so the fragment keeps no views afterwards.
 */
package com.syretec.didon.ui.ms;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class ClassiftFragment$$ViewBinder<T extends ClassiftFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mSwipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh, "field 'mSwipeRefreshLayout'"), R.id.refresh, "field 'mSwipeRefreshLayout'");
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.ckassift_list_view, "field 'mListView'"), R.id.ckassift_list_view, "field 'mListView'");
        target.noDataLayout = finder.castView((View) finder.findRequiredView(source, R.id.layout_noData, "field 'noDataLayout'"), R.id.layout_noData, "field 'noDataLayout'");
        target.tvDesc = finder.castView((View) finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'"), R.id.tvDesc, "field 'tvDesc'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.noDataLayout = null;
        target.tvDesc = null;
    }
}
