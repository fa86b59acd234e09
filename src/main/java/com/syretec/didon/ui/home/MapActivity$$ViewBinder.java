/*
 * Looks up five views in the MapActivity layout by id and assigns them to its map, city label,
 * search field and two list fields. Each lookup is required, so a layout missing one of these ids,
 * or holding a view of another type, fails at bind time with the quoted field name in the error;
 * unbind sets the same five fields back to null.
 */
package com.syretec.didon.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.syretec.didon.R;

public class MapActivity$$ViewBinder<T extends com.syretec.didon.ui.home.MapActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The "field ..." strings appear only in the error raised by findRequiredView or castView when
    // the view is missing or has the wrong type.
    target.mMapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.map, "field 'mMapView'"), R.id.map, "field 'mMapView'");
    target.tvCity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'"), R.id.tvCity, "field 'tvCity'");
    target.etSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.serche = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.serche, "field 'serche'"), R.id.serche, "field 'serche'");
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.tvCity = null;
    target.etSearch = null;
    target.listView = null;
    target.serche = null;
  }
}
