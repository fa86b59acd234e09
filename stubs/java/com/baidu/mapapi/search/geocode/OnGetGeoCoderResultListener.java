// Stand-in for Baidu's map SDK OnGetGeoCoderResultListener (com.baidu.mapapi.search.geocode): gets a GeoCoder's answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
