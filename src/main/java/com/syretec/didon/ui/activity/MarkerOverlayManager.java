package com.syretec.didon.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/** The work path's start and end markers, added and fitted to the map together; a tap on one does nothing more. */
class MarkerOverlayManager extends OverlayManager {
    private final List<MarkerOptions> markers;

    MarkerOverlayManager(WorkPathActivity activity, BaiduMap baiduMap, List<MarkerOptions> markers) {
        super(baiduMap);
        this.markers = markers;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return new ArrayList<OverlayOptions>(markers);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
