/*
 * Looks up the three views the activity's list screen needs and stores them on its fields, then
 * clears those fields again on unbind. Each lookup goes through findRequiredView, so a layout that
 * lacks any of these ids fails during bind rather than leaving a null field.
 */
package com.syretec.didon.ui.base;

public class BasePullToRefreshActivity$$ViewBinder<T extends com.syretec.didon.ui.base.BasePullToRefreshActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.swipeRefreshLayout = finder.castView((android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, com.syretec.didon.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), com.syretec.didon.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.btnAdd = finder.castView((android.widget.ImageButton) finder.findRequiredView(source, com.syretec.didon.R.id.ivAdd, "field 'btnAdd'"), com.syretec.didon.R.id.ivAdd, "field 'btnAdd'");
        target.listView = finder.castView((android.widget.ListView) finder.findRequiredView(source, com.syretec.didon.R.id.listView, "field 'listView'"), com.syretec.didon.R.id.listView, "field 'listView'");
    }
    @Override
    public void unbind(T target) {
        // Dropping the references after the activity's onDestroy lets the views be collected and
        // makes later null checks on these fields see null.
        target.swipeRefreshLayout = null;
        target.btnAdd = null;
        target.listView = null;
    }
}
