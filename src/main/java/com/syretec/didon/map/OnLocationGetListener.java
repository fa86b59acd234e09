/*
 * Callback pair: one method receives a position together with its AMap location fix, the other a
 * reverse-geocoded address with its result code.
 */
package com.syretec.didon.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

public interface OnLocationGetListener {
	abstract void onLocationGet(LatLonPoint latlng,AMapLocation aMapLocation);
	abstract void onRegecodeGet(RegeocodeAddress regeocodeAddress,int rCode);
}
