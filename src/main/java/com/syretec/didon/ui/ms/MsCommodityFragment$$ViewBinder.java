/*
 * Looks up four required views of the commodity layout by id and assigns them to the matching
 * fields of MsCommodityFragment in bind, then clears the same fields in unbind. ButterKnife.bind
 * and ButterKnife.unbind in the fragment trigger these two calls.
 */
package com.syretec.didon.ui.ms;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

/**
 *   操作说明: Butter Knife绑定
 *
 */
public class MsCommodityFragment$$ViewBinder<T extends MsCommodityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when an id is absent from the
        // layout, and castView then casts the found view to the field's type.
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
        target.layout_noData = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'"), R.id.layout_noData, "field 'layout_noData'");
        target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'"), R.id.tvDesc, "field 'tvDesc'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view hierarchy, so fragment code running after
        // onDestroyView sees null views.
        target.mListView = null;
        target.layout_noData = null;
        target.tvDesc = null;
        target.mSwipeRefreshLayout = null;
    }
}
