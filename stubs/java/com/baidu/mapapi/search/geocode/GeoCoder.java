// Stand-in for Baidu's map SDK GeoCoder (com.baidu.mapapi.search.geocode): reverse geocoding answered from the
// AMap stand-in's place list (the nearest place within 50 km; none: RESULT_NOT_FOUND), geocoding from the same list
// (the first place whose name or address holds the text, the city's first), the result handed to the listener on
// the main thread; nothing is handed on after destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        Places.Place place = Places.nearest(option.location.latitude, option.location.longitude);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        if (place != null) {
            detail.province = place.province;
            detail.city = place.city;
            detail.district = place.district;
            detail.street = place.address;
            detail.streetNumber = "";
        }
        final ReverseGeoCodeResult result = place == null ? new ReverseGeoCodeResult(option.location, null, null, detail)
                : new ReverseGeoCodeResult(option.location, place.formatAddress(), place.name, detail);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            return false;
        }
        List<Places.Place> found = Places.search(option.address, option.city);
        Places.Place place = found.isEmpty() ? null : found.get(0);
        final GeoCodeResult result = place == null ? new GeoCodeResult(null, null)
                : new GeoCodeResult(new LatLng(place.latitude, place.longitude), place.formatAddress());
        handler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
