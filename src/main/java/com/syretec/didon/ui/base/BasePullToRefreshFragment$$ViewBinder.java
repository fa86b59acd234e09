/*
 * Finds the five views the fragment's list layout must contain, the list, refresh layout, add
 * button, empty panel and its text, stores them on the fragment, and clears them again in unbind.
 * A missing id fails during bind instead of leaving a null field.
 */
package com.syretec.didon.ui.base;

public class BasePullToRefreshFragment$$ViewBinder<T extends com.syretec.didon.ui.base.BasePullToRefreshFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.swipeRefreshLayout = finder.castView((android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, com.syretec.didon.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), com.syretec.didon.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.btnAdd = finder.castView((android.widget.ImageButton) finder.findRequiredView(source, com.syretec.didon.R.id.ivAdd, "field 'btnAdd'"), com.syretec.didon.R.id.ivAdd, "field 'btnAdd'");
        target.listView = finder.castView((android.widget.ListView) finder.findRequiredView(source, com.syretec.didon.R.id.listView, "field 'listView'"), com.syretec.didon.R.id.listView, "field 'listView'");
        // The empty panel is found as a plain View and then cast, so a different view type at that
        // id fails here with a ClassCastException.
        target.layout_noData = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, com.syretec.didon.R.id.layout_noData, "field 'layout_noData'"), com.syretec.didon.R.id.layout_noData, "field 'layout_noData'");
        target.tvDesc = finder.castView((android.widget.TextView) finder.findRequiredView(source, com.syretec.didon.R.id.tvDesc, "field 'tvDesc'"), com.syretec.didon.R.id.tvDesc, "field 'tvDesc'");
    }
    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.btnAdd = null;
        target.listView = null;
        target.layout_noData = null;
        target.tvDesc = null;
    }
}
