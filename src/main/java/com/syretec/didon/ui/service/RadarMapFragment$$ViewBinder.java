/*
 * Connects RadarMapFragment's tvCity field to the text view in the fragment's layout on bind, and
 * sets it back to null on unbind.
 */
package com.syretec.didon.ui.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class RadarMapFragment$$ViewBinder<T extends RadarMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
  }

  @Override
  public void unbind(T target) {
    target.tvCity = null;
  }
}
