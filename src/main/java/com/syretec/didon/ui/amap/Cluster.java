package com.syretec.didon.ui.amap;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that lie close together on screen, shown as one marker at the first item's position. The
 * cluster is that marker's object (Marker.getObject()).
 */
public class Cluster {

    private final LatLng centerLatLng;
    /** The centre's screen position when the cluster was formed. */
    private final Point centerPoint;
    private final List<ClusterItem> clusterItems = new ArrayList<>();

    Cluster(LatLng centerLatLng, Point centerPoint) {
        this.centerLatLng = centerLatLng;
        this.centerPoint = centerPoint;
    }

    void addClusterItem(ClusterItem item) {
        clusterItems.add(item);
    }

    public List<ClusterItem> getClusterItems() {
        return clusterItems;
    }

    LatLng getCenterLatLng() {
        return centerLatLng;
    }

    Point getCenterPoint() {
        return centerPoint;
    }
}
