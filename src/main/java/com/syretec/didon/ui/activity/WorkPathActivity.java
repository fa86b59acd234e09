/*
 * Draws a worker's route on a Baidu map and shows the work time and mileage. onCreate injects the
 * annotated views through FinalActivity, reads orderCode, sets up the map and a location client,
 * then registers MapLoadedCallback. bindWorkInfo, package-visible and not called in this class,
 * parses a JSON object into WorkPathModel with Gson, fills both texts and hands the points to
 * drawPath. Locating is deferred by posting LOCATE_SELF to WorkPathHandler 200 ms after setup, and
 * the lifecycle overrides pass pause, resume and destroy on to the MapView.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.Gson;
import com.syretec.didon.R;
import com.syretec.didon.model.WorkPathModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 查看工人工作路径：地点轨迹
 *
 */
public class WorkPathActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 订单编号
     */
    String orderCode;

    /**
     * 施工流程信息
     */
    @ViewInject(id=R.id.workTimeText)
    private TextView workTimeText;
    @ViewInject(id=R.id.mileageText)
    private TextView mileageText;

    /**
     * 地图相关
     */
    @ViewInject(id = R.id.map)
    private MapView mapView;
    /**
     * Assigned in initMap; onCreate uses it right after initMap to register the load callback.
     */
    BaiduMap baiduMap;
    LocationClient locationClient;

    /**
     * 定位监听
     */
    private LocationResultListener locationListener = new LocationResultListener(this);
    /**
     * Built during construction with this activity; it receives the delayed LOCATE_SELF message
     * posted by initMap.
     */
    Handler handler = new WorkPathHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work_path);
        // Must follow setContentView, since injection looks up the ids in the inflated layout and
        // initMap needs mapView.
        FinalActivity.initInjectedView(this);

        orderCode = getIntent().getStringExtra("orderCode");

        // initMap has to come first, because it assigns baiduMap, which the next lines use.
        initMap();
        initPlaceholder();

        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
    }

    private void initPlaceholder() {
    }

    void bindWorkInfo(JSONObject workObj) {
        WorkPathModel workPathModel = new Gson().fromJson(workObj.toString(), WorkPathModel.class);

        // Both values pass through format strings from resources rather than being set directly.
        workTimeText.setText(String.format(getString(R.string.str_work_time), workPathModel.calculate.workTime));
        mileageText.setText(String.format(getString(R.string.str_mileage), workPathModel.calculate.workMileage));

        drawPath(workPathModel.workPath);
    }

    /**
     * An empty list draws nothing, and a null list would throw. One point gets a single marker
     * with no line; two or more get start and end markers and a polyline through every point, e.g.
     * 4 points give markers at indexes 0 and 3 and a line through all 4.
     */
    private void drawPath(List<WorkPathModel.WorkPath> workPaths) {
        if (workPaths.size()>0){
            List<LatLng> latLngs = new ArrayList<>();
            for (WorkPathModel.WorkPath wp : workPaths){
                latLngs.add(new LatLng(wp.latitude,wp.longitude));
            }

            List<MarkerOptions> options = new ArrayList<>();
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            // A line needs at least two points, so a single point gets only its marker.
            if (workPaths.size()<2){
                MarkerOptions markerOptions = new MarkerOptions().position(latLngs.get(0)).icon(bd);
                options.add(markerOptions);
            }else {
                MarkerOptions markerOptions = new MarkerOptions().position(latLngs.get(0)).icon(bd);
                options.add(markerOptions);
                MarkerOptions markerOptions2 = new MarkerOptions().position(latLngs.get(latLngs.size()-1)).icon(bd);
                options.add(markerOptions2);

                // 添加路线（折线）
                PolylineOptions polylineOptions = new PolylineOptions()
                        .points(latLngs)
                        .color(0xAA00FF00)
                        .width(5);
                // 在地图上显示路线
                baiduMap.addOverlay(polylineOptions);
            }
            // The markers go through the overlay manager, which also handles marker taps; the
            // polyline was added to the map directly. zoomToSpan therefore fits the view to the
            // manager's overlays, which are the markers.
            OverlayManager overlayManager = new MarkerOverlayManager(this, baiduMap, options);
            baiduMap.setOnMarkerClickListener(overlayManager);
            // 将所有Overlay 添加到地图上
            overlayManager.addToMap();
            // 调整地图视野到设定状态
            overlayManager.zoomToSpan();
        }
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        // 地图放大级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        // Starts at zoom level 14, which holds until drawPath refits the view.
        baiduMap.setMapStatus(mapStatusUpdate);

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 定位客户端
        locationClient = new LocationClient(this);
        // The listener is registered before the options are set; locating starts later through the
        // handler.
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // GPS is enabled, results use bd09ll coordinates, and an address is requested with each
        // fix.
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // 开始定位
        handler.sendEmptyMessageDelayed(LOCATE_SELF, 200);
    }

    /**
     * Message code for the delayed start of locating posted in initMap.
     */
    static final int LOCATE_SELF=0x001;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has to receive the activity's pause and resume calls.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and the location layer switched off before the MapView is
        // destroyed and its reference cleared.
        super.onDestroy();
        locationClient.stop();

        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }
}
