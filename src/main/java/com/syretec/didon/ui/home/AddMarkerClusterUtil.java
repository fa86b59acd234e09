/*
 * Puts one nearby user on the AMap as a marker whose icon is a snapshot of an inflated layout
 * showing the user's portrait. Glide loads the portrait, and only its success callback fills the
 * image, turns the view into a bitmap icon, places the marker at the user's lat and lng, and
 * attaches the user as the marker's object. If the load fails, no marker is added for that user.
 */
package com.syretec.didon.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.domain.NearbyUser;

/**
 * 用于在地图上添加marker
 */
public class AddMarkerClusterUtil {
    /**
     * The map that receives every marker; it is set once in the constructor.
     */
    AMap amap;
    public AddMarkerClusterUtil(AMap map) {
        this.amap = map;
    }

    public void addMarker(Context context, final NearbyUser marker) {
        // A null user adds nothing.
        if (marker == null) {
            return;
        }
        // The view is never attached to a window; it exists only to be drawn into the marker icon.
        final View view = View.inflate(context, R.layout.item_near_user_window_main, null);
        //头像设置
        final MCircleImg logo = (MCircleImg) view.findViewById(R.id.mcHead);
        Glide.with(context)
                .load(marker.getPortrait() + "?imageView2/1/w/120/h/120")
                .error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {//不加listener onResourceReady不会被回调
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable in logo, but the
                        // marker is never created, so that user does not appear on the map.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Drawable current = resource.getCurrent();
                        // The drawable is set by hand because the icon is captured from the view
                        // on the next lines, before Glide would set it itself.
                        logo.setImageDrawable(current);
                        MarkerOptions options = new MarkerOptions();
                        options.icon(BitmapDescriptorFactory.fromView(view));
                        options.position(new LatLng(marker.getLat(), marker.getLng()));
                        options.setInfoWindowOffset(view.getWidth() * 2, logo.getHeight());
                        amap.addMarker(options).setObject(marker);
                        // Returning true tells Glide the result is handled, so into(logo) does not
                        // set the drawable a second time.
                        return true;
                    }
                })
                .into(logo);
    }

}
