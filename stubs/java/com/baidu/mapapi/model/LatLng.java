// Stand-in for Baidu's map SDK LatLng (com.baidu.mapapi.model): a position, latitude first.
package com.baidu.mapapi.model;

import java.util.Locale;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
    }
}
