// Stand-in for Baidu's map SDK MapStatusUpdateFactory (com.baidu.mapapi.map): the status changes the app asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((map, from) -> new MapStatus.Builder(from).target(target).build());
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((map, from) -> new MapStatus.Builder(from).zoom(zoom).build());
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((map, from) -> status);
    }

    /** Centres the box and takes the highest zoom at which it fits the map's view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((map, from) -> new MapStatus.Builder(from).target(bounds.getCenter())
                .zoom(map.zoomToFit(bounds)).build());
    }
}
