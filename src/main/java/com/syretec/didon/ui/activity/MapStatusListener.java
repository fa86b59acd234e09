package com.syretec.didon.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * The map's centre is the place help is wanted: while the map moves the helpers shown are stale;
 * where it stops, the place is looked up and becomes the need's staff position.
 */
class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

	private final MainActivity activity;

	MapStatusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		activity.resetNearbyLoading();
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		activity.needModel.staffLat = status.target.latitude;
		activity.needModel.staffLon = status.target.longitude;
		activity.animateArrow();
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
	}
}
