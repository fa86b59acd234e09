/*
 * Groups nearby users whose map positions fall inside a square pixel area around one first user,
 * and shows the group as a single AMap marker. The constructor converts that user's coordinates to
 * a screen point and back again to build the cluster's geographic bounds. It also seeds the user
 * list with that user. getBounds exposes the area, and addMarkerNearbyUser appends further users.
 * setpositionAndIcon inflates a marker layout and loads the first user's portrait into it with
 * Glide. Only when the image, or the default portrait, arrives does it turn the view into the icon
 * and add the marker, with the user or user list as its object.
 */
package com.syretec.didon.ui.home;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.domain.NearbyUser;

import java.util.ArrayList;

/**
 * 作用：aMap地图聚合对象工具
 */

public class MarkerClusterUtil {

    /**
     * 定义一个聚合范围
     */
    private LatLngBounds bounds;
    /**
     * 一个聚合对象
     */
    private MarkerOptions options;

    /**
     * 在聚合范围内包含的Marker
     */
    private ArrayList<MarkerOptions> includeMarkers;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 高德地图
     */
    private AMap mAmap;

    /**
     * radius is in screen pixels at the projection's current zoom. For a user shown at (100,200)
     * with radius 50, p1 is (50,250) and p2 is (150,150), so the bounds cover a 100-pixel square
     * centred on the user.
     */
    public MarkerClusterUtil(Context context, NearbyUser nearbyUser, Projection projection, int radius, AMap mAmap){
        this.context = context;
        options = new MarkerOptions();
        this.mAmap = mAmap;
        Point p = projection.toScreenLocation(new LatLng(nearbyUser.getLat(),nearbyUser.getLng()));
        Point p1 = new Point(p.x - radius,p.y + radius);
        Point p2 = new Point(p.x + radius,p.y - radius);
        // Screen y grows downward, so p1 (left, lower) maps to the south-west corner and p2
        // (right, upper) maps to the north-east corner, the order LatLngBounds expects.
        this.bounds = new LatLngBounds(projection.fromScreenLocation(p1),projection.fromScreenLocation(p2));
        includeMarkers = new ArrayList<MarkerOptions>();
        includeNearbyUser = new ArrayList<NearbyUser>();
        // The seed user must stay at index 0, because setpositionAndIcon reads the marker position
        // and portrait from it.
        includeNearbyUser.add(nearbyUser);
    }

    /**
     * 在聚合范围内的包含的用户对象
     */
    private ArrayList<NearbyUser> includeNearbyUser;

    public void addMarker(MarkerOptions options){
        includeMarkers.add(options);
    }

    /**
     * Users appended here count toward the marker object if they are added before the image
     * callback runs, because the list size is read at callback time.
     */
    public void addMarkerNearbyUser(NearbyUser nearbyUser){
        includeNearbyUser.add(nearbyUser);
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setOptions(MarkerOptions options) {
        this.options = options;
    }


    /**
     * 设置位置以及Icon
     * 内部按照第一个用户来解析
     */
    public void setpositionAndIcon() {
        // Index 0 always exists, since the constructor adds the seed user.
        final NearbyUser nearbyUser = includeNearbyUser.get(0);
        final View view = View.inflate(context, R.layout.item_near_user_window_main, null);
        final MCircleImg logo = view.findViewById(R.id.mcHead);
        // 加载图片
        Glide.with(context).load(nearbyUser.getPortrait() + "?imageView2/1/w/120/h/120").error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {

                    // On failure the default portrait is drawn into logo and the marker is still
                    // added through onResourceReady.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return onResourceReady(context.getResources().getDrawable(R.drawable.tx_zl_tx), model,
                                target, DataSource.LOCAL, isFirstResource);
                    }

                    // The marker is created here, after the portrait (or the default one on
                    // failure) has been drawn into the view, so the icon snapshot includes it.
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // 设置头像后将view转为图标添加到地图
                        logo.setImageDrawable(drawable.getCurrent());
                        // This is a fresh local MarkerOptions, separate from the options field,
                        // and it is built from the view as it looks after the portrait was set.
                        final MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromView(view));
                        options.position(new LatLng(nearbyUser.getLat(),nearbyUser.getLng()));
                        options.setInfoWindowOffset(view.getWidth()*2, logo.getHeight());
                        Marker marker = mAmap.addMarker(options);
                        // A cluster of several users attaches the whole list, while a single user
                        // attaches just that NearbyUser, so code reading the marker object must
                        // handle both types.
                        if (includeNearbyUser.size() > 1){
                            marker.setObject(includeNearbyUser);
                        }else{
                            marker.setObject(includeNearbyUser.get(0));
                        }
                        // Returning true tells Glide the result was handled, so Glide does not
                        // also set the drawable on the target; that is why it is set on logo
                        // manually above.
                        return true;
                    }

                }).into(logo);

    }
}
