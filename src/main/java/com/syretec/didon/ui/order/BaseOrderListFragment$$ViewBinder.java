/*
 * Connects the five view fields of BaseOrderListFragment to views looked up by id in a source, and
 * clears them again. ButterKnife uses it when it binds and unbinds a fragment of this type.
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

public class BaseOrderListFragment$$ViewBinder<T extends BaseOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.btnAdd = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ivAdd, "field 'btnAdd'"), R.id.ivAdd, "field 'btnAdd'");
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.layout_noData = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'"), R.id.layout_noData, "field 'layout_noData'");
    target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'"), R.id.tvDesc, "field 'tvDesc'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView. After this, every bound field is null
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.btnAdd = null;
    target.listView = null;
    target.layout_noData = null;
    target.tvDesc = null;
  }
}
