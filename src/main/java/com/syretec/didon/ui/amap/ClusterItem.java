package com.syretec.didon.ui.amap;

import com.amap.api.maps.model.LatLng;

/**
 * Something placed on the map by ClusterOverlay: where it is and the object it stands for.
 */
public interface ClusterItem {

    LatLng getPosition();

    Object getData();
}
