/*
 * Binds the swipe pager and close button of a BaseJiedanActivity into its fields by resource id,
 * and clears both fields again on unbind.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import com.syretec.didon.R;

public class BaseJiedanActivity$$ViewBinder<T extends com.syretec.didon.ui.order.BaseJiedanActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        Object view;
        // findRequiredView looks the id up under source, and the quoted field name is used in the
        // error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.swipe_view, "field 'swipeView'");
        target.swipeView = finder.castView((View) view, R.id.swipe_view, "field 'swipeView'");
        view = finder.findRequiredView(source, R.id.close, "field 'close'");
        target.close = finder.castView((View) view, R.id.close, "field 'close'");
    }

    @Override
    public void unbind(T target) {
        target.swipeView = null;
        target.close = null;
    }
}
