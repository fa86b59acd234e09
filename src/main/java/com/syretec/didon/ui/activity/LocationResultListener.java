/*
 * Each location fix becomes the own-location dot on the work path map, and nothing else on the
 * screen changes.
 */
package com.syretec.didon.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

/** Puts each location fix on the work path's map as the user's location. */
class LocationResultListener implements BDLocationListener {
    private final WorkPathActivity activity;

    LocationResultListener(WorkPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix, a map that is not set yet, or a server-error fix is dropped, so the dot
        // keeps its last place.
        if (location == null || activity.baiduMap == null || location.getLocType() == BDLocation.TypeServerError) {
            return;
        }
        activity.baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
    }
}
