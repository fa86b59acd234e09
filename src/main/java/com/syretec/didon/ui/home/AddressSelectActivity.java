/*
 * Hosts an AMap MapView and forwards the activity lifecycle and saved state to it. The activity is
 * also the map's location source: activate creates and starts an AMapLocationClient, deactivate
 * stops and destroys it, and each good fix moves the blue location dot. Every time the camera
 * stops moving, the centre point is sent to GeocodeSearch. A successful reverse geocode fills
 * address, lat and lng and shows the address on the centre label. A tap on select_ok returns those
 * three values as strings.
 */
package com.syretec.didon.ui.home;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.syretec.didon.R;
import com.syretec.didon.map.AMapUtil;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.map.MapUtil;
import com.syretec.didon.map.OnLocationGetListener;
import com.syretec.didon.ui.base.BaseActivity;

/**
 * The user moves the map to choose an address. The address, lat and lng come from reverse geocoding
 * of the camera centre; until that succeeds, lat and lng come from the latest location fix.
 */
public class AddressSelectActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, OnLocationGetListener, AMap.OnMapClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener
{
    @Bind(R.id.mapPopTipBtn)
    Button centerButton;
    @Bind(R.id.mapPopTip)
    TextView centerText;
    @Bind(R.id.mapPopTip_layout)
    LinearLayout mapPopTip_layout;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.select_ok)
    ImageView select_ok;
    /**
     * Given by the map in activate and cleared in deactivate; while it is null, onLocationChanged
     * ignores every fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap mAmap;
    /**
     * lat and lng stay 0.0 until the first fix or geocode, so OnClick can return "0.0" for both.
     */
    private double lat;
    private double lng;
    /**
     * Null until a reverse geocode succeeds. While it is null, location fixes overwrite lat and
     * lng; after that, only geocode results change them.
     */
    private String address;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressselect);
        setTitle("地址选择");
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because mMapView is injected there.
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        mAmap = mMapView.getMap();
        // Makes the map call activate and deactivate on this activity to start and stop location
        // updates.
        mAmap.setLocationSource(this);
        MapUtil.initMapUi(mAmap);
        // 实例化地址解析类
        geocoderSearch = new GeocodeSearch(getActivity().getApplicationContext());
        // 设置回调方法
        geocoderSearch.setOnGeocodeSearchListener(this);
        mAmap.setOnMapClickListener(this);
        mAmap.setOnMapLoadedListener(this);
        // Only onCameraChangeFinish does any work, and it starts the reverse geocoding.
        mAmap.setOnCameraChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that initMap passes back to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Left empty, so no geocode query is sent while the camera is still moving.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onLocationGet(LatLonPoint pois, AMapLocation last) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each time the camera stops, one async query is sent; its result arrives in
        // onRegeocodeSearched.
        double latitude = cameraPosition.target.latitude;
        double longitude = cameraPosition.target.longitude;
        getAddress(new LatLonPoint(latitude, longitude));
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {
        // Null when there is no fix yet, and then the camera keeps its default position. Otherwise
        // the camera centres on the fix and then zooms to level 13.
        Location location = mAmap.getMyLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            mAmap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // An error code of 0 is a good fix; any other code is only logged, and lat and lng are
            // left unchanged.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // For example, a fix at 30.5, 114.3 sets lat and lng before any geocode succeeds,
                // so pressing OK at once returns that position with a null address.
                if (address == null) {
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created only once; a repeated activate only replaces the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(600000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Clearing the client lets the next activate build a new one.
        mlocationClient = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Both 0 and 1000 count as success; any other code shows a toast and keeps the previous
        // address.
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                result.getRegeocodeAddress();

                address = result.getRegeocodeAddress().getFormatAddress();
                // lat and lng come from the query point, which is the camera centre, not from the
                // matched address.
                lat = result.getRegeocodeQuery().getPoint().getLatitude();
                lng = result.getRegeocodeQuery().getPoint().getLongitude();
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                centerText.setText(address);
                // With an empty province the label shows "未知", but address keeps the formatted
                // text, and OnClick returns that text.
                if (TextUtils.isEmpty(province)) {
                    centerText.setText("未知");
                }
            }
        } else {
            toastShow("城市定位失败，错误码为" + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Moves the camera to the first match at zoom 15 and stores its city in the static
        // LocationTask.cityName. No forward geocode query is started in this class.
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                LocationTask.cityName = address.getCity();
            }
        } else {
            toastShow("城市定位失败，请检查您的网络状况");
        }
    }

    @Override
    public void onRegecodeGet(RegeocodeAddress regeocodeAddress, int i) {

    }

    /**
     * Searches within 100 m of the point in the AMAP coordinate system, and the result comes back
     * through onRegeocodeSearched.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Wired to select_ok by the generated binder. lat and lng are written as decimal strings, and
     * address is null if no reverse geocode has succeeded.
     */
    public void OnClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putString("lat", lat + "");
        bundle.putString("lng", lng + "");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
