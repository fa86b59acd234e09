/*
 * Map fragment that centres on the app's stored position and places a marker for each NearbyUser
 * it is handed. setData must be called before the map finishes loading, because onMapLoaded reads
 * the list to place markers. initMap runs during view creation; it gets the AMap and registers
 * this fragment for map-loaded and camera callbacks. The MapView is kept alive by forwarding the
 * fragment's create, resume, pause, save-state and destroy calls to it. The location, geocode,
 * camera and map-click callbacks have empty bodies.
 */
package com.syretec.didon.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.map.MapUtil;
import com.syretec.didon.map.OnLocationGetListener;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.home.AddMarkerUtil;

import java.util.List;

public class RadarMapFragment extends BaseFragment implements AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMapLoadedListener, OnLocationGetListener, AMap.OnMapClickListener {

    MapView mMapView;
    List<NearbyUser> listService;
    @Bind(R.id.tvCity)
    TextView tvCity;
    private AMap mAmap;
    AddMarkerUtil addMarkerUtils;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_home, container);
        ButterKnife.bind(this, root);
        // The map view is looked up directly rather than bound, and the layout's city label is
        // hidden on this screen.
        mMapView = (com.amap.api.maps.MapView) root.findViewById(R.id.map);
        tvCity.setVisibility(View.GONE);
        initMap(savedInstanceState);
        return root;
    }

    private void initMap(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used, so the map
        // restores what onSaveInstanceState stored.
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        addMarkerUtils = new AddMarkerUtil(mAmap);
        com.syretec.didon.map.MapUtil.initMapUi(mAmap);
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
        // Returning true consumes every marker click, so the map's default marker handling does
        // not run.
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

    }

    public void setData(List<NearbyUser> listService) {
        this.listService = listService;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tvCity once the fragment's view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public void onLocationGet(LatLonPoint point, AMapLocation location) {
    }

    @Override
    public void onMapLoaded() {
        // The zoom is the map's maximum minus 5, so a maximum of 19 gives 14, centred on the
        // App.lat and App.lng position.
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.lat, App.lng), mAmap.getMaxZoomLevel() - 5));
        // listService must have been set: copying a null list into the ArrayList below throws.
        List<NearbyUser> listService = this.listService;
        // One marker for each matched helper (the list RadarListActivity handed over).
        addMarkerUtils.addMarker(getActivity(), new java.util.ArrayList<Object>(listService));
    }


    @Override
    public void onRegecodeGet(RegeocodeAddress address, int flag) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the MapView saves its own state, which initMap hands back to it on
        // recreation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the MapView's resources, matching the onCreate call in initMap.
        mMapView.onDestroy();
    }

}
