/*
 * Copies the layout's map view into the activity's mMapView when bind runs, and clears that field
 * again when unbind runs.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.syretec.didon.R;

public class OrderTradeBaseActivity$$ViewBinder<T extends OrderTradeBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("all")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so binding fails if the content view has no R.id.map.
    target.mMapView = finder.castView(view = (View) finder.findRequiredView(source, R.id.map, "field 'mMapView'"), R.id.map, "field 'mMapView'");
  }

  @Override
  @SuppressWarnings("all")
  public void unbind(T target) {
    target.mMapView = null;
  }
}
