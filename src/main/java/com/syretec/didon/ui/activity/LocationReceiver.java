package com.syretec.didon.ui.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.syretec.didon.util.ToastUtil;

/**
 * A fix of the user's position: it is shown on the map, which moves there, and the user's city is
 * the city whose kinds of help and notices are loaded.
 */
class LocationReceiver implements BDLocationListener {

	private final MainActivity activity;

	LocationReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.locateProgressBar.setVisibility(View.GONE);
		if (location == null || location.getCity() == null) {
			ToastUtil.show("定位失败，请重新定位");
			return;
		}
		activity.locationDone = true;
		activity.needModel.userLat = location.getLatitude();
		activity.needModel.userLon = location.getLongitude();
		activity.needModel.userCityName = location.getCity();
		activity.baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
				.longitude(location.getLongitude()).build());
		activity.moveMapTo(location.getLatitude(), location.getLongitude());
		activity.loadNeedCatalog(location.getCity());
		activity.loadNotices(location.getCity(), false);
	}
}
