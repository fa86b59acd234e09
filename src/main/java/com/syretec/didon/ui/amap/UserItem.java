package com.syretec.didon.ui.amap;

import com.amap.api.maps.model.LatLng;

/**
 * A user or shop on the map: its position, a title and the user or shop object itself.
 */
public class UserItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final Object data;

    public UserItem(LatLng position, String title, Object data) {
        this.position = position;
        this.title = title;
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Object getData() {
        return data;
    }
}
