/*
 * Binds MatchListViewActivity's listView field to the view with id listView through ButterKnife,
 * clearing the reference on unbind.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class MatchListViewActivity$$ViewBinder<T extends MatchListViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This fails if the layout lacks a view with id listView.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
