/*
 * Fills AddressSelectActivity's five view fields by id and sends clicks on select_ok to its
 * OnClick method. ButterKnife calls bind with the activity as source when ButterKnife.bind(this)
 * runs in onCreate. unbind sets the same fields back to null.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.syretec.didon.R;

public class AddressSelectActivity$$ViewBinder<T extends AddressSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.mapPopTipBtn, "field 'centerButton'");
    target.centerButton = finder.castView(view, R.id.mapPopTipBtn, "field 'centerButton'");
    view = finder.findRequiredView(source, R.id.mapPopTip, "field 'centerText'");
    target.centerText = finder.castView(view, R.id.mapPopTip, "field 'centerText'");
    view = finder.findRequiredView(source, R.id.mapPopTip_layout, "field 'mapPopTip_layout'");
    target.mapPopTip_layout = finder.castView(view, R.id.mapPopTip_layout, "field 'mapPopTip_layout'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.select_ok, "field 'select_ok' and method 'OnClick'");
    target.select_ok = finder.castView(view, R.id.select_ok, "field 'select_ok'");
    // The debouncing listener drops rapid repeat clicks, so OnClick, which sets the result and
    // finishes, runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.centerButton = null;
    target.centerText = null;
    target.mapPopTip_layout = null;
    target.mMapView = null;
    target.select_ok = null;
  }
}
