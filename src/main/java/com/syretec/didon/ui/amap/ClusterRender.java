package com.syretec.didon.ui.amap;

import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Draws the marker of a cluster. ClusterOverlay calls it off the main thread, so it may load
 * images from the network.
 *
 * @see ClusterOverlay#setClusterRenderer(ClusterRender)
 */
public interface ClusterRender {

    /**
     * @param clusterNum how many items the cluster holds
     * @param items      the items' data objects (ClusterItem.getData()), in cluster order
     * @param center     the cluster's position on the map
     */
    Drawable getDrawAble(int clusterNum, List<Object> items, LatLng center);
}
