/*
 * Binds the fragment's swipeRefreshLayout and listView fields to required views found by id in the
 * inflated layout, and sets both fields back to null on unbind.
 */
package com.syretec.didon.ui.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class MyBasePullToRefreshFragment$$ViewBinder<T extends MyBasePullToRefreshFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View)finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout,"field 'swipeRefreshLayout'");
    target.listView = (ListView) finder.castView((View)finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView,"field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // This runs through ButterKnife.unbind in onDestroyView, so both fields are null once the view
    // is destroyed.
    target.swipeRefreshLayout = null;
    target.listView = null;
  }
}
