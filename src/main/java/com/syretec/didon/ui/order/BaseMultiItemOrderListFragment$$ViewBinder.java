/*
 * Generated-style view binder for the order list fragment. bind finds each of five required views
 * by resource id in the source and casts it into the matching field of the target; unbind sets the
 * same five fields back to null.
 */
package com.syretec.didon.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class BaseMultiItemOrderListFragment$$ViewBinder<T extends com.syretec.didon.ui.order.BaseMultiItemOrderListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * field null for later code.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The field name and the resource id differ; the fragment's click handler matches on ivAdd,
    // not on the field name.
    view = finder.findRequiredView(source, R.id.ivAdd, "field 'btnAdd'");
    target.btnAdd = (ImageButton) finder.castView(view, R.id.ivAdd, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'");
    target.layout_noData = (RelativeLayout) finder.castView(view, R.id.layout_noData, "field 'layout_noData'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
  }

  /**
   * Clears exactly the fields bind assigned.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.btnAdd = null;
    target.listView = null;
    target.layout_noData = null;
    target.tvDesc = null;
  }
}
