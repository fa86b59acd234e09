/*
 * Draws map marker icons for nearby users and shops. Each call inflates the
 * item_near_user_window_main layout, fills its labels and loads a round head image with Glide.
 * Once the image is ready, it renders the whole view into a BitmapDescriptor that becomes the
 * marker's icon. The user or shop comes from the first item of the Cluster stored as the marker's
 * object. mMarker is shared between calls: markerShrinkBack and markerOpen read it when the image
 * arrives, while initAll copies it when the load starts. The open form shows mapServiceLayout and
 * the closed form hides it.
 */
package com.syretec.didon.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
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
import com.syretec.didon.domain.Shop;
import com.syretec.didon.ui.amap.Cluster;
import com.syretec.didon.ui.amap.ClusterItem;
import com.syretec.didon.util.NumUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页地图用户相关信息显示
 **/

public class ShowMarkerUtil {

    /**
     * The image callbacks of markerShrinkBack and markerOpen set the icon on whichever marker this
     * field holds when the image arrives, not necessarily the one passed to the call that started the load.
     */
    Marker mMarker = null;

    /**
     * 围栏时用户详情缩小返回
     * @param activity 上下文对象Activity
     * @param marker 对该图标点击或者区域地图点击时产生的marker
     */
    public void markerShrinkBack(Context activity, Marker marker) {
        // Only the head image is filled here. The marker's object must be a Cluster whose first
        // item holds a NearbyUser, because getNearByUser is used without a null check.
        mMarker = marker;
        final NearbyUser nearbyUser = getNearByUser(marker);
        final View view = View.inflate(activity, R.layout.item_near_user_window_main, null);
        final MCircleImg mcHead = (MCircleImg) view.findViewById(R.id.mcHead);
        // A fixed query string is appended to the portrait URL. If loading fails, onLoadFailed
        // returns false, so Glide puts the tx_zl_tx drawable into mcHead, but the marker icon is
        // not changed.
        Glide.with(activity)
                .load(nearbyUser.getPortrait() + "?imageView2/1/w/120/h/120")
                .error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide the listener has handled the image, so the
                        // drawable is set on mcHead by hand before the view is rendered.
                        mcHead.setImageDrawable(resource.getCurrent());
                        // Hiding mapServiceLayout leaves only the head, which gives the closed
                        // marker.
                        view.findViewById(R.id.mapServiceLayout).setVisibility(View.GONE);
                        MarkerOptions options = new MarkerOptions();
                        BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
                        options.icon(fromView);
                        options.position(new LatLng(nearbyUser.getLat(), nearbyUser.getLng()));
                        options.setInfoWindowOffset(view.getWidth() * 2, mcHead.getHeight());
                        mMarker.setIcon(fromView);
                        return true;
                    }
                })
                .into(mcHead);
    }

    /**
     * 打开用户详情时 改变图片信息
     * @param activity 上下文 Activity
     * @param marker 更改前 marker
     */
    public void markerOpen(final Context activity, Marker marker) {
        mMarker = marker;
        final View view = View.inflate(activity, R.layout.item_near_user_window_main, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        TextView servicePrice = (TextView) view.findViewById(R.id.servicePrice);

        final MCircleImg mcHead = (MCircleImg) view.findViewById(R.id.mcHead);

        final NearbyUser nearbyUser = getNearByUser(marker);

        // Distance is formatted by NumUtil with a km suffix, and the price gets a ￥ prefix. The
        // user needs service info for these lines.
        distance.setText(NumUtil.formatNum(nearbyUser.getDistance()) + "km");
        title.setText(nearbyUser.getServiceInfo().getServiceName());
        servicePrice.setText("￥" + nearbyUser.getServiceInfo().getServicePrice());
        Glide.with(activity)
                .load(nearbyUser.getPortrait() + "?imageView2/1/w/120/h/120")
                .error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mcHead.setImageDrawable(resource.getCurrent());
                        // Showing mapServiceLayout keeps the title, distance and price visible,
                        // which gives the open marker.
                        view.findViewById(R.id.mapServiceLayout).setVisibility(View.VISIBLE);
                        MarkerOptions options = new MarkerOptions();
                        BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
                        options.icon(fromView);
                        options.position(new LatLng(nearbyUser.getLat(), nearbyUser.getLng()));
                        options.setInfoWindowOffset(view.getWidth() * 2, mcHead.getHeight());
                        mMarker.setIcon(fromView);
                        return true;
                    }
                })
                .into(mcHead);
    }

    /**
     * 选中区域，改变点击区域
     *
     * @param activity 上下文对象
     * @param redMarkerMap   map集合中未包含当前区域
     */
    public void clearShowMarkerMap(Context activity, Map<String, Marker> redMarkerMap) {
        // Every marker in the map is redrawn closed and then removed through the iterator, which
        // avoids a ConcurrentModificationException and leaves the map empty. The loop changes
        // mMarker at every step, but initAll copies it per call, so each pending image still
        // reaches its own marker.
        Set<Map.Entry<String, Marker>> entries = redMarkerMap.entrySet();
        if (entries != null) {
            Iterator<Map.Entry<String, Marker>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Marker> entry = iterator.next();
                Marker marker = entry.getValue();
                initMarker(activity, marker, false);
                iterator.remove();
            }
        }
    }

    private NearbyUser getNearByUser(Marker marker) {
        // Takes the data of the first cluster item. A marker whose object is not a Cluster, or an
        // empty cluster, gives null. A Shop in that item makes the cast throw ClassCastException.
        if (marker.getObject() instanceof Cluster) {
            Cluster cluster = (Cluster) marker.getObject();
            List<ClusterItem> clusterItems = cluster.getClusterItems();
            if (clusterItems.size() > 0) {
                ClusterItem clusterItem = clusterItems.get(0);
                return (NearbyUser) clusterItem.getData();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private Shop getNearByShop(Marker marker) {
        // Same lookup as getNearByUser, but the first item's data is cast to Shop.
        if (marker.getObject() instanceof Cluster) {
            Cluster cluster = (Cluster) marker.getObject();
            List<ClusterItem> clusterItems = cluster.getClusterItems();
            if (clusterItems.size() > 0) {
                ClusterItem clusterItem = clusterItems.get(0);
                return (Shop) clusterItem.getData();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 初始化 marker
     *
     * @param activity     上下文对象
     * @param marker       更改前 marker
     * @param isMarkerOpen 当前 marker 是否打开
     */
    public void initMarker(Context activity, Marker marker, boolean isMarkerOpen) {
        mMarker = marker;
        // Unlike the lookups, this casts without checks and needs a non-empty Cluster; the type of
        // the first item picks the shop or the user branch.
        Cluster cluster = (Cluster) marker.getObject();
        ClusterItem clusterItem = cluster.getClusterItems().get(0);
        if (clusterItem.getData() instanceof Shop) {
            Shop nearByShop = getNearByShop(marker);
            // A null score shows as 0. An open shop uses the first comma-separated cover URL, so a
            // cover of a.jpg,b.jpg loads a.jpg; a closed shop uses a fixed category image.
            String score = nearByShop.getScore() == null ? "0" : nearByShop.getScore() + "";
            String url = isMarkerOpen ? nearByShop.getCover().split(",")[0] : "http://cdn.example/serviceCategory/Bangdlxtb3x.png";
            initAll(activity, isMarkerOpen, nearByShop.getShopName(), nearByShop.getDistance(), "评分:" + score, nearByShop.getLat(), nearByShop.getLng(), url);
        } else {
            NearbyUser nearByUser = getNearByUser(marker);
            // A user shows real name, distance and price, with the portrait as the image in both
            // states.
            initAll(activity, isMarkerOpen, nearByUser.getRealName(), nearByUser.getDistance(), "￥" + nearByUser.getServiceInfo().getServicePrice(), nearByUser.getLat(), nearByUser.getLng(), nearByUser.getPortrait());
        }
    }

    private void initAll(final Context activity, final boolean isMarkerOpen, String title, Double distance, String servicePrice, final Double lat, final Double lng, String portrait) {
        // Copying mMarker into a final local fixes the target when the call is made, so later
        // calls that change mMarker do not redirect this load's icon.
        final Marker marker = mMarker;
        final View view = View.inflate(activity, R.layout.item_near_user_window_main, null);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView distanceTv = (TextView) view.findViewById(R.id.distance);
        TextView servicePriceTv = (TextView) view.findViewById(R.id.servicePrice);

        final MCircleImg mcHead = (MCircleImg) view.findViewById(R.id.mcHead);

        distanceTv.setText(NumUtil.formatNum(distance) + "km");
        titleTv.setText(title);
        servicePriceTv.setText(servicePrice);

        Glide.with(activity)
                .load(portrait + "?imageView2/1/w/120/h/120")
                .error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mcHead.setImageDrawable(resource.getCurrent());
                        // isMarkerOpen decides the layout: open shows the service row, closed
                        // hides it.
                        if (isMarkerOpen) {
                            view.findViewById(R.id.mapServiceLayout).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.mapServiceLayout).setVisibility(View.GONE);
                        }
                        MarkerOptions options = new MarkerOptions();
                        BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
                        options.icon(fromView);
                        options.position(new LatLng(lat, lng));
                        //设置infowindow的偏移量
                        options.setInfoWindowOffset(view.getWidth()*2,mcHead.getHeight());
                        marker.setIcon(fromView);
                        return true;
                    }
                })
                .into(mcHead);
    }
}
