/*
 * Connects SendServiceTag's gridView field to the grid in its layout on bind, and sets it back to
 * null on unbind.
 */
package com.syretec.didon.ui.service;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SendServiceTag$$ViewBinder<T extends SendServiceTag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
  }
}
