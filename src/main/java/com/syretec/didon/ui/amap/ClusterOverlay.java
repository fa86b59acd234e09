package com.syretec.didon.ui.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows a list of items on an AMap as clusters: items whose screen positions lie within the given
 * radius of a cluster's first item join that cluster, and each cluster gets one marker drawn by
 * the ClusterRender (the cluster is the marker's object). Clusters are formed again when the items
 * change and when the camera stops, since zooming changes the distances on screen. Tapping a
 * cluster's marker calls the ClusterClickListener.
 *
 * The renderer may load images, so the marker pictures are made on a worker thread; the markers
 * are then put on the map on the main thread, replacing the previous ones.
 */
public class ClusterOverlay {

    /**
     * Markers shown opened (with their details), keyed by marker id. Markers this overlay removes
     * are taken out of it.
     */
    public static Map<String, Marker> isShowMarkerMap = new HashMap<>();

    /** One worker for all overlays; its thread does not keep the process alive. */
    private static final ExecutorService RENDER_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ClusterOverlay-render");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final AMap mAMap;
    private final Context mContext;
    private final int mClusterSize;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<ClusterItem> mClusterItems;
    private final List<Marker> mMarkers = new ArrayList<>();
    private ClusterRender mClusterRender;
    private ClusterClickListener mClusterClickListener;
    /** Counts the clusterings; a rendering that finishes after a newer one started is dropped. */
    private int mGeneration = 0;

    /**
     * @param clusterSize the radius, in screen pixels, within which items join a cluster
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mClusterItems = clusterItems == null ? new ArrayList<ClusterItem>() : new ArrayList<>(clusterItems);
        mClusterSize = clusterSize;
        mContext = context;
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!(marker.getObject() instanceof Cluster)) {
                    return false;
                }
                if (mClusterClickListener != null) {
                    mClusterClickListener.onClick(marker, ((Cluster) marker.getObject()).getClusterItems());
                }
                return true;
            }
        });
        // Posted, so that a renderer and listener set right after construction are used for the
        // first markers.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                assignClusters();
            }
        });
    }

    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
    }

    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * Replaces the items and shows them.
     */
    public void updateClusterItem(List<ClusterItem> clusterItems) {
        mClusterItems = clusterItems == null ? new ArrayList<ClusterItem>() : new ArrayList<>(clusterItems);
        assignClusters();
    }

    /**
     * Forms the clusters again for the new camera position.
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        assignClusters();
    }

    /**
     * Groups the items by screen distance, then has the pictures made on the worker thread.
     */
    private void assignClusters() {
        final int generation = ++mGeneration;
        // AMap returns no projection while the map engine is not ready; there is nothing to place
        // then.
        Projection projection = mAMap.getProjection();
        if (projection == null) {
            return;
        }
        final List<Cluster> clusters = new ArrayList<>();
        for (ClusterItem item : mClusterItems) {
            Point point = projection.toScreenLocation(item.getPosition());
            // AMap returns null when the engine cannot project the position.
            if (point == null) {
                continue;
            }
            Cluster cluster = findCluster(clusters, point);
            if (cluster == null) {
                cluster = new Cluster(item.getPosition(), point);
                clusters.add(cluster);
            }
            cluster.addClusterItem(item);
        }
        final ClusterRender render = mClusterRender;
        RENDER_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> pictures = new ArrayList<>();
                for (Cluster cluster : clusters) {
                    pictures.add(render == null ? null : picture(render, cluster));
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mGeneration) {
                            showClusters(clusters, pictures);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first cluster whose centre lies within the radius of the point on screen, or null.
     */
    private Cluster findCluster(List<Cluster> clusters, Point point) {
        for (Cluster cluster : clusters) {
            Point center = cluster.getCenterPoint();
            double dx = center.x - point.x;
            double dy = center.y - point.y;
            if (Math.sqrt(dx * dx + dy * dy) < mClusterSize) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * The renderer's drawable for the cluster as a bitmap, or null when it gives none.
     */
    private Bitmap picture(ClusterRender render, Cluster cluster) {
        List<Object> datas = new ArrayList<>();
        for (ClusterItem item : cluster.getClusterItems()) {
            datas.add(item.getData());
        }
        Drawable drawable = render.getDrawAble(datas.size(), datas, cluster.getCenterLatLng());
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable without a bitmap (nothing could be loaded) counts as no picture.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int fallback = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                mContext.getResources().getDisplayMetrics());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The titles of the cluster's items, joined.
     */
    private static String title(Cluster cluster) {
        StringBuilder title = new StringBuilder();
        for (ClusterItem item : cluster.getClusterItems()) {
            if (item instanceof UserItem) {
                title.append(title.length() == 0 ? "" : ", ").append(((UserItem) item).getTitle());
            }
        }
        return title.toString();
    }

    /**
     * Replaces the markers on the map with one per cluster.
     */
    private void showClusters(List<Cluster> clusters, List<Bitmap> pictures) {
        for (Marker marker : mMarkers) {
            isShowMarkerMap.remove(marker.getId());
            marker.remove();
        }
        mMarkers.clear();
        for (int i = 0; i < clusters.size(); i++) {
            Cluster cluster = clusters.get(i);
            Bitmap picture = pictures.get(i);
            BitmapDescriptor icon = picture == null
                    ? BitmapDescriptorFactory.defaultMarker()
                    : BitmapDescriptorFactory.fromBitmap(picture);
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(cluster.getCenterLatLng())
                    .title(title(cluster))
                    .icon(icon);
            Marker marker = mAMap.addMarker(options);
            // AMap returns null when the engine could not add the marker.
            if (marker == null) {
                continue;
            }
            marker.setObject(cluster);
            mMarkers.add(marker);
        }
    }
}
