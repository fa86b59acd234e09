/*
 * Shows an AMap map for picking a spot, with a text field that fetches place suggestions as the
 * user types. onCreate binds the views, sets up the two list adapters, the map and the suggestion
 * listener. Once the map has loaded, the point passed in the intent places a marker and centres
 * the camera, and later map clicks move the camera to the clicked point. Camera moves hide the
 * marker's info window, and when a move finishes the stored marker options take the new centre and
 * the suggestion list is hidden. The MapView lifecycle calls are forwarded from the activity's own
 * callbacks.
 */
package com.syretec.didon.ui.home;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.map.MapUtil;
import com.syretec.didon.ui.base.BaseActivity;

import java.util.List;

public class MapActivity extends BaseActivity implements AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMapClickListener {

    MapView mMapView;

    TextView tvCity;
    EditText etSearch;

    ListView listView;

    private AMap mAmap;

    CommonAdapter<PoiItem> adapter;
    /**
     * Filled with Inputtips results and shown in the serche list.
     */
    CommonAdapter<Tip> adapterSerach;

    /**
     * Stays empty here and is passed as the city argument of every suggestion request.
     */
    String cityCode="";

    ListView serche;
    String keyWord;
    private Marker mPositionMark;
    private MarkerOptions markerOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Must come before the adapter and listener setup, because listView, serche, etSearch and
        // mMapView are null until bound.
        ButterKnife.bind(this);
        keyWord="汽车维修|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|交通设施服务|公司企业|道路附属设施|地名地址信息|公共设施";
        adapter = new CommonAdapter<PoiItem>(this, R.layout.item_serch_map) {
            @Override
            public void convert(ViewHolder holder, PoiItem item) {
                holder.setText(R.id.tvTitle,item.getTitle());
                holder.setText(R.id.tvContent,item.getSnippet());
            }
        };

        adapterSerach = new CommonAdapter<Tip>(this, R.layout.item_serch_map) {
            @Override
            public void convert(ViewHolder holder, Tip item) {
                holder.setText(R.id.tvTitle,item.getName());
                holder.setText(R.id.tvContent,item.getDistrict());
            }
        };
        listView.setAdapter(adapter);
        serche.setAdapter(adapterSerach);

        initMap(savedInstanceState);


        final  Inputtips inputTips = new Inputtips(MapActivity.this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int i) {
                // A null list leaves the earlier suggestions and their visibility unchanged.
                if (tipList != null) {
                    serche.setVisibility(View.VISIBLE);
                    adapterSerach.setData(tipList);
                    adapterSerach.notifyDataSetChanged();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // An emptied field hides the suggestion list and sends no request.
                if (TextUtils.isEmpty(s)) {
                    serche.setVisibility(View.GONE);
                    return;
                }
                try {
                    // One request per text change, so each keystroke starts a lookup; an
                    // AMapException is only printed.
                    inputTips.requestInputtips(s.toString(), cityCode);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        mAmap = mMapView.getMap();
        MapUtil.initMapUi(mAmap);
        mAmap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                initMarker(latLng);
            }});
        // Replaces the anonymous click listener set just above, so map clicks reach this
        // activity's onMapClick, which also calls initMarker.
        mAmap.setOnMapClickListener(this);
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
    }

    private void initMarker(LatLng position) {
        if (position != null) {
            this.initMarker(position.latitude, position.longitude);
        }
    }

    /**
     * The marker is created only on the first call, flat, draggable, with a centred anchor and the
     * app icon; later calls only update markerOptions and animate the camera. The zoom is two
     * below the map's maximum, e.g. a maximum of 19 gives 17.
     */
    private void initMarker(double latitude, double longitude) {


        if (null == markerOptions) {
            markerOptions = new MarkerOptions();
            markerOptions.setFlat(true);
            markerOptions.title("我的位置");
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(new LatLng(latitude, longitude));
            BitmapDescriptor mpositonDes = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.bjfw_fwcs ));
            markerOptions.icon(mpositonDes);
            markerOptions.draggable(true);// 设置marker可拖动
            mPositionMark = mAmap.addMarker(markerOptions);
            // Pins the marker to the centre pixel of the map view, so it stays in the middle of
            // the screen while the camera moves under it.
            mPositionMark.setPositionByPixels(mMapView.getWidth() / 2,
                    mMapView.getHeight() / 2);
        }


        // Changes the options object only; since the marker stays at screen centre, the camera
        // animation is what brings this point under it.
        markerOptions.position(new LatLng(latitude, longitude));
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                latitude, longitude), mAmap.getMaxZoomLevel() - 2));
    }

    @Override
    public void onMapLoaded() {
        // Expects a bundle extra "data" holding a LatLng under "bean"; without that bundle this
        // call throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        initMarker(((LatLng)bundle.getParcelable("bean")));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        hideView();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Keeps markerOptions in step with the point now under the centred marker after each pan
        // or zoom.
        if (null != markerOptions) {
            markerOptions.position(new LatLng(cameraPosition.target.latitude,
                    cameraPosition.target.longitude));
        }
        if(serche.getVisibility() != View.GONE){
            serche.setVisibility(View.GONE);
        }
    }

    private void hideView() {

        if (null != mPositionMark) {
            mPositionMark.hideInfoWindow();
        }
    }

    private void showView() {

        if (null != mPositionMark) {
            mPositionMark.showInfoWindow();
        }
    }

    /**
     * 对地图添加一个marker
     */

    @Override
    public void onMapClick(LatLng latLng) {
        initMarker(latLng);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state is saved into the same bundle that onCreate later passes to
        // mMapView.onCreate through initMap.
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
        markerOptions = null;
    }


}
