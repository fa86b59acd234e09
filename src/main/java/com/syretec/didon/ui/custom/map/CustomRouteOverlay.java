package com.syretec.didon.ui.custom.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * Driving route whose start and end markers use the given icons (e.g. the two people's heads)
 * instead of the default start and end pins.
 */
public class CustomRouteOverlay extends DrivingRouteOverlay {

    private final BitmapDescriptor startIcon;
    private final BitmapDescriptor endIcon;

    public CustomRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                              List<LatLonPoint> throughPointList, BitmapDescriptor startIcon,
                              BitmapDescriptor endIcon) {
        super(context, amap, path, start, end, throughPointList);
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return startIcon;
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return endIcon;
    }
}
