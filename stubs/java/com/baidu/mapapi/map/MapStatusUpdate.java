// Stand-in for Baidu's map SDK MapStatusUpdate (com.baidu.mapapi.map): a change of the map's status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(BaiduMap map, MapStatus from);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
