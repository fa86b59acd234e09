// Stand-in for AMap's DrivingRouteOverlay (com.amap.api.maps.overlay, in no served AMap artifact): draws a driving route (start and end markers, the steps' polyline) on an AMap (markers and a line kept by the AMap stand-in).
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * addToMap adds a start marker, an end marker, a marker per through point, a node marker at the
 * start of each step (while node icons are visible) and one polyline along all steps;
 * removeFromMap removes what it added; zoomToSpan moves the camera to show the whole route.
 * Subclasses supply the icons, color and width through the protected getters (a null icon means
 * the map's default marker).
 */
public class DrivingRouteOverlay {
    private static final int ZOOM_PADDING = 100;

    protected final Context mContext;
    protected final AMap mAMap;
    protected final DrivePath drivePath;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected final List<LatLonPoint> throughPointList;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    protected static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Shows or hides the markers at the steps' starts, also those already on the map. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    public void addToMap() {
        List<LatLng> line = new ArrayList<>();
        if (startPoint != null) {
            line.add(startPoint);
        }
        List<DriveStep> steps = drivePath == null ? null : drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> stepLine = step.getPolyline();
                if (stepLine == null || stepLine.isEmpty()) {
                    continue;
                }
                LatLng stepStart = toLatLng(stepLine.get(0));
                addMarker(nodeMarkers, new MarkerOptions().position(stepStart)
                        .title(step.getInstruction()).visible(nodeIconVisible), getDriveBitmapDescriptor());
                for (LatLonPoint point : stepLine) {
                    line.add(toLatLng(point));
                }
            }
        }
        if (endPoint != null) {
            line.add(endPoint);
        }
        if (line.size() > 1) {
            Polyline polyline = mAMap.addPolyline(new PolylineOptions().addAll(line)
                    .color(getDriveColor()).width(getRouteWidth()));
            if (polyline != null) {
                polylines.add(polyline);
            }
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(markers, new MarkerOptions().position(toLatLng(point)), getThroughPointBitDes());
            }
        }
        if (startPoint != null) {
            addMarker(markers, new MarkerOptions().position(startPoint).title("起点"), getStartBitmapDescriptor());
        }
        if (endPoint != null) {
            addMarker(markers, new MarkerOptions().position(endPoint).title("终点"), getEndBitmapDescriptor());
        }
    }

    private void addMarker(List<Marker> into, MarkerOptions options, BitmapDescriptor icon) {
        if (icon != null) {
            options.icon(icon);
        }
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            into.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        nodeMarkers.clear();
        polylines.clear();
    }

    /** Moves the camera so that the start, the end, the through points and the whole route show. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        if (startPoint != null) {
            builder.include(startPoint);
            count++;
        }
        if (endPoint != null) {
            builder.include(endPoint);
            count++;
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                builder.include(toLatLng(point));
                count++;
            }
        }
        List<DriveStep> steps = drivePath == null ? null : drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                    count++;
                }
            }
        }
        if (count == 0) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ZOOM_PADDING));
    }

    /** Icon of the start marker; null: the map's default marker. */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    /** Icon of the end marker; null: the map's default marker. */
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    /** Icon of the through-point markers; null: the map's default marker. */
    protected BitmapDescriptor getThroughPointBitDes() {
        return null;
    }

    /** Icon of the markers at the steps' starts; null: the map's default marker. */
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return null;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    protected float getRouteWidth() {
        return 18f;
    }
}
