/*
 * Binds NearByMsFragment's list and empty-state layout by resource id, casting each to its field
 * type. unbind nulls both fields, and the fragment's network callback checks for that null before
 * using them.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class NearByMsFragment$$ViewBinder<T extends NearByMsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'layoutNoData'");
    target.layoutNoData = (RelativeLayout) finder.castView(view, R.id.layout_noData, "field 'layoutNoData'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.layoutNoData = null;
  }
}
