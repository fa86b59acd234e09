package com.syretec.didon.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The map settings every map screen shares.
 */
public class MapUtil {

    /**
     * No zoom buttons, no location button, no rotating or tilting; the user's location shown as
     * the blue dot (the map starts the screen's location source) and the camera moved to it once.
     */
    public static void initMapUi(AMap aMap) {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);
    }
}
