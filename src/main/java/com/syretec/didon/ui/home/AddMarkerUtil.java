/*
 * Adds map markers for a list that holds either shops or nearby users. The first element decides
 * the type. The whole list is then serialised to JSON and parsed back as Shop or NearbyUser
 * objects. Each item gets its own inflated view and its own Glide image load. A marker is added
 * only in that load's success callback, with the item attached through setObject, so markers
 * appear as images finish loading and items whose image fails get no marker.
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
import com.syretec.didon.domain.Shop;
import com.syretec.didon.util.JsonUtil;

import java.util.List;

/**
 * 用于在地图上添加marker
 */
public class AddMarkerUtil {

    /**
     * The map that receives every marker; it is set once in the constructor.
     */
    private  AMap amap;

    public AddMarkerUtil(AMap map) {
        this.amap = map;
    }

    /**
     * A null or empty list adds nothing. The type is read from element 0 only, so the other
     * elements are converted to the same class by the JSON round trip.
     */
    public void addMarker(Context context, List<Object> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The JSON round trip turns the elements into typed beans, and a null parse result ends
        // the call without markers.
        String s = JsonUtil.toJson(datas);
        //判断当前类型
        if (datas.get(0) instanceof Shop) {
            List<Shop> shops = JsonUtil.getBeanList(s, Shop.class);
            if (shops == null) {
                return;
            }
            for (final Shop shop : shops) {
                // Each shop needs its own view, because each marker icon is a bitmap snapshot of
                // the view it was built from.
                final View view = View.inflate(context, R.layout.item_near_user_window_main, null);
                //头像设置
                final MCircleImg logo = (MCircleImg) view.findViewById(R.id.mcHead);
                Glide.with(context)
                        .load(shop.getCover() + "?imageView2/1/w/120/h/120")
                        .error(R.drawable.tx_zl_tx)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable, but no
                                // marker is added for this shop.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Drawable current = resource.getCurrent();
                                // The drawable is set by hand so that it is in the view when
                                // fromView captures the icon on the next lines.
                                logo.setImageDrawable(current);
                                MarkerOptions options = new MarkerOptions();
                                options.icon(BitmapDescriptorFactory.fromView(view));
                                options.position(new LatLng(shop.getLat(), shop.getLng()));
                                options.setInfoWindowOffset(view.getWidth() * 2, logo.getHeight());
                                amap.addMarker(options).setObject(shop);
                                // Returning true stops Glide from setting the drawable again
                                // through into(logo).
                                return true;
                            }
                        })
                        .into(logo);
            }
        } else {
            // Every list whose first element is not a Shop is parsed as NearbyUser.
            List<NearbyUser> shops = JsonUtil.getBeanList(s, NearbyUser.class);
            if (shops == null) {
                return;
            }
            for (final NearbyUser user : shops) {
                final View view = View.inflate(context, R.layout.item_near_user_window_main, null);
                //头像设置
                final MCircleImg logo = (MCircleImg) view.findViewById(R.id.mcHead);
                Glide.with(context)
                        .load(user.getPortrait() + "?imageView2/1/w/120/h/120")
                        .error(R.drawable.tx_zl_tx)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable, but no
                                // marker is added for this user.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Drawable current = resource.getCurrent();
                                logo.setImageDrawable(current);
                                MarkerOptions options = new MarkerOptions();
                                options.icon(BitmapDescriptorFactory.fromView(view));
                                options.position(new LatLng(user.getLat(), user.getLng()));
                                options.setInfoWindowOffset(view.getWidth() * 2, logo.getHeight());
                                // The user is attached to the marker so it can be read back from
                                // the marker object later.
                                amap.addMarker(options).setObject(user);
                                return true;
                            }
                        })
                        .into(logo);
            }
        }
    }

}
