/*
 * Handles reverse geocoding for MainActivity. On failure, it shows a prompt in the title and hides
 * the nearby spinner. On success, it fills the need's address, city and district, shows the
 * address, marks the map ready and schedules the nearby refresh.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/** The address of the map's centre: the need's place and city; then the helpers near it are looked for. */
class GeoCodeListener implements OnGetGeoCoderResultListener {

	private final MainActivity activity;

	GeoCodeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result and any error code take the same path, and the need's fields keep their
		// earlier values.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			activity.titleTextView.setText("无法获取地址，请移动地图");
			activity.nearbyProgressBar.setVisibility(View.GONE);
			return;
		}
		activity.needModel.where = result.getAddress();
		activity.needModel.cityName = result.getAddressDetail().city;
		activity.needModel.areaName = result.getAddressDetail().district;
		activity.titleTextView.setText(result.getAddress());
		activity.mapReady = true;
		activity.scheduleRefresh();
	}
}
