// Stand-in for Baidu's map SDK BaiduMap (com.baidu.mapapi.map): the map's state as objects (status, overlays, the
// user's location) with the original's listeners. A status change reports onMapStatusChangeStart and
// onMapStatusChange at once and onMapStatusChangeFinish on the main thread, as the original does when a move ends
// (changes are not animated). The map reports itself loaded once its view has a size. With the location layer on
// in FOLLOWING or COMPASS mode, location data handed in moves the map there.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;
    static final MapStatus START = new MapStatus(new LatLng(39.915, 116.404), 12, 0, 0, null);

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = START;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private boolean loaded;
    private boolean finishPending;

    BaiduMap(View view) {
        this.view = view;
    }

    /** The status with the box the map's view shows (the whole world while the view has no size). */
    public MapStatus getMapStatus() {
        LatLngBounds bound;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Projection projection = getProjection();
            bound = new LatLngBounds.Builder().include(projection.fromScreenLocation(new Point(0, 0)))
                    .include(projection.fromScreenLocation(new Point(view.getWidth(), view.getHeight()))).build();
        } else {
            bound = new LatLngBounds.Builder().include(new LatLng(-85, -180)).include(new LatLng(85, 180)).build();
        }
        return new MapStatus(status.target, status.zoom, status.overlook, status.rotate, bound);
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus from = status;
        status = update.change.apply(this, from);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(from);
            statusListener.onMapStatusChange(status);
        }
        if (!finishPending) {
            finishPending = true;
            handler.post(() -> {
                finishPending = false;
                if (statusListener != null) {
                    statusListener.onMapStatusChangeFinish(getMapStatus());
                }
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** The highest zoom level at which the box fits the map's view (the current zoom while the view has no size). */
    float zoomToFit(LatLngBounds bounds) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return status.zoom;
        }
        for (float zoom = MAX_ZOOM; zoom > MIN_ZOOM; zoom -= 0.5f) {
            double w = Projection.x(bounds.northeast.longitude, zoom) - Projection.x(bounds.southwest.longitude, zoom);
            double h = Projection.y(bounds.southwest.latitude, zoom) - Projection.y(bounds.northeast.latitude, zoom);
            if (w <= view.getWidth() && h <= view.getHeight()) {
                return zoom;
            }
        }
        return MIN_ZOOM;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        overlays.clear();
    }

    /** The visible markers inside the box, in the order they were added. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> found = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.isVisible() && bounds.contains(((Marker) overlay).getPosition())) {
                found.add((Marker) overlay);
            }
        }
        return found;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (myLocationEnabled && data != null && locationConfiguration != null
                && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    /** The location data last handed in, or null. */
    public MyLocationData getLocationData() {
        return locationData;
    }

    /** A tap at a point of the map's view: the topmost visible marker whose picture covers the point gets it. */
    void tap(int x, int y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker) || !overlays.get(i).isVisible()) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            int width = marker.getIcon() == null ? 24 : marker.getIcon().getBitmap().getWidth();
            int height = marker.getIcon() == null ? 24 : marker.getIcon().getBitmap().getHeight();
            if (x >= p.x - width / 2f && x <= p.x + width / 2f && y >= p.y - height && y <= p.y) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
    }

    void loaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(() -> {
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        overlays.clear();
        myLocationEnabled = false;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
