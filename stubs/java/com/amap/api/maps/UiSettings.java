// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's controls and gestures (nothing is drawn, the settings are kept).
package com.amap.api.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean myLocationButton;
    boolean rotateGestures = true;
    boolean tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
