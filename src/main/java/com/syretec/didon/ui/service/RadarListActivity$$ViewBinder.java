/*
 * Connects RadarListActivity's listView field to the list in its layout on bind, and sets the
 * field back to null on unbind.
 */
package com.syretec.didon.ui.service;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class RadarListActivity$$ViewBinder<T extends RadarListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
