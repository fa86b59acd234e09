/*
 * Base screen for an order in progress. It reads the order, user and service info from the
 * launching intent and fetches the profile of the user named by getUserId. It shows a map with the
 * device's own location, and every ten seconds it polls that user's reported location and plans a
 * driving route to it. Subclasses supply the layout and that user id, and build their UI in initUI
 * once a profile is known. Fixes flow from the location client through onLocationChanged, and
 * route results arrive in onDriveRouteSearched, which draws one overlay with avatar bitmaps from
 * loadImage. Polling is gated by pauseTimer and stopped in onDestroy.
 */
package com.syretec.didon.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.CommonApi;
import com.syretec.didon.map.MapUtil;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.custom.map.CustomRouteOverlay;
import com.syretec.didon.ui.custom.map.GPSNaviActivity;
import com.syretec.didon.ui.home.AddMarkerUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class OrderTradeBaseActivity extends BaseActivity implements LocationSource, AMapLocationListener, RouteSearch.OnRouteSearchListener {
    /**
     * Package-private so the generated binder can write it; initMap looks it up again by id.
     */
    MapView mMapView;
    /**
     * Map controller taken from mMapView in initMap; it stays null if the layout has no map view.
     */
    private AMap mAMap;
    protected Order order;
    protected ServiceInfo serviceInfo;
    /**
     * Created by initTimer and cancelled in onDestroy.
     */
    protected Timer timer;
    private AddMarkerUtil addMarkerUtils;
    /**
     * Callback handed over by the map in activate; deactivate clears it, after which
     * onLocationChanged ignores every fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    protected MobileUserInfo userInfo;
    /**
     * Replaced on each successful poll; startNav refuses to start while it is null.
     */
    private LatLng destination;//经纬度，导航终点
    private RouteSearch mRouteSearch;
    /**
     * Stays null until the avatar load in loadImage finishes, because it is only built in the
     * Glide success callback.
     */
    private BitmapDescriptor fromBitmap;//图钉图标
    private BitmapDescriptor toBitmap;//图钉图标
    /**
     * Only one route overlay is kept; each new drive result removes the previous one before
     * drawing.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * True between onPause and onResume; the polling handler reads it on the main thread and skips
     * the request while it is set.
     */
    private boolean pauseTimer = false;


    /**
     * Called on success with the fetched profile, or on failure only when the intent supplied a
     * userInfo.
     */
    protected abstract void initUI(Order order, MobileUserInfo userInfo);

    /**
     * Layout set in onCreate before binding; it must contain R.id.map for the generated binder.
     */
    protected abstract int getLayout();

    /**
     * Id whose profile is fetched and whose location is polled; onCreate calls it with the order
     * from the intent, which may be null.
     */
    protected abstract String getUserId(Order order);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before ButterKnife.bind looks up R.id.map in it.
        setContentView(getLayout());
        ButterKnife.bind(this);
        // The launching intent must carry extras; order, userInfo and serviceInfo are read from
        // them under those keys.
        Bundle bundle = getIntent().getExtras();
        order = (Order) bundle.getSerializable("order");
        if (order != null) {
            setTitle(order.getOrderName());
        }
        // This value serves as the fallback that initUI receives if the profile request fails.
        userInfo = (MobileUserInfo) bundle.getSerializable("userInfo");
        serviceInfo = (ServiceInfo) bundle.getSerializable("serviceInfo");
        // The request is asynchronous, so initMap and the timer are set up before it answers; an
        // early poll can still see the intent's userInfo, or null.
        new ApiUser().getById(getUserId(order), new HttpCallBackBean<MobileUserInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Once isFinish is set a late response does nothing, so no toast or UI work
                // happens on a finished screen.
                if (isFinish) {
                    return;
                }
                toastShow("获取用户信息失败,请稍后再试");
                if (userInfo != null) {
                    initUI(order, userInfo);
                }
            }

            @Override
            public void onSuccess(HttpResponse response, MobileUserInfo body, int statusCode) {
                // Only a successful response with a body replaces userInfo; any other answer
                // leaves the screen without an initUI call.
                if (response.success && body != null) {
                    if (isFinish) {
                        return;
                    }
                    userInfo = body;
                    // loadImage must come after the assignment because it reads userInfo's
                    // portrait for the end marker.
                    loadImage();
                    initUI(order, userInfo);
                }
            }
        });
        // initMap also starts the polling timer, so the first poll runs about one second after
        // creation.
        initMap(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Prepares the two route-end marker bitmaps, the signed-in user's avatar for the start and
     * userInfo's avatar for the end. Each avatar is loaded by Glide into a freshly inflated marker
     * view that is never attached to a window. The view is turned into a BitmapDescriptor only
     * once the image is ready.
     */
    private void loadImage() {
        final MobileUserInfo user=UserHelp.getInstance().getUserInfo();
        final View viewFrom = View.inflate(getActivity(), R.layout.item_near_user_window_main, null);
        final MCircleImg logo = (MCircleImg) viewFrom.findViewById(R.id.mcHead);
        // Without a signed-in user no start bitmap is built, and fromBitmap keeps its earlier
        // value, which is null on the first load.
        if (user!=null) {
            // On a load error the listener returns false, so Glide shows tx_zl_tx in the view but
            // onResourceReady never runs and fromBitmap is not built.
            Glide.with(getActivity())
                    .load(user.getPortrait() + "?imageView2/1/w/120/h/120")
                    .error(R.drawable.tx_zl_tx)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning true below stops Glide from setting the drawable itself,
                            // so it is set here by hand before the view is captured.
                            logo.setImageDrawable(resource.getCurrent());
                            fromBitmap = BitmapDescriptorFactory.fromView(viewFrom);
                            return true;
                        }
                    })
                    .into(logo);
        }
        final View viewTo = View.inflate(getActivity(), R.layout.item_near_user_window_main, null);
        final MCircleImg logoTo = (MCircleImg) viewTo.findViewById(R.id.mcHead);
        // The end avatar goes through the same steps; userInfo is non-null here because the only
        // caller runs right after a successful fetch assigned it.
        Glide.with(getActivity()) // 载入图片
                .load(userInfo.getPortrait() + "?imageView2/1/w/120/h/120")
                .error(R.drawable.tx_zl_tx)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        logoTo.setImageDrawable(resource.getCurrent());
                        toBitmap = BitmapDescriptorFactory.fromView(viewTo);
                        return true;
                    }
                })
                .into(logoTo);
    }

    // 获取用户当前位置
    @SuppressLint("HandlerLeak")
    protected void initTimer() {
        // Sets up polling: a Timer thread posts a message to a main-thread Handler, and unless
        // paused the handler queries the last reported location of the getUserId user for this
        // order. Each answer clears old user markers, updates destination and asks for a driving
        // route from the device's position. order must be non-null here, and these params are
        // built once and reused for every poll.
        final RequestParams params = new RequestParams();
        params.put("orderId", order.getOrderId());
        params.put("targetId", getUserId(order));
        // One callback instance serves every poll; its key is set below before the timer starts.
        final HttpCallBackBean callBackBean = new HttpCallBackBean<Map<String, String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Log.i("1", "responseString:" + responseString);
            }

            @Override
            public void onSuccess(HttpResponse response, Map<String, String> body, int statusCode) {
                if (response.success && body != null) {
                    Log.i("location", body.toString());
                    // Without a profile the poll result is dropped, so destination and the route
                    // stay as they were.
                    if (userInfo == null) {
                        return;
                    }
                    // Destroys every on-screen marker tagged with a NearbyUser object so that
                    // markers from earlier rounds do not pile up.
                    List<Marker> listMarker = mAMap.getMapScreenMarkers();//清除Marker点的时候起作用
                    for (Marker marker : listMarker) {
                        if (marker.getObject() instanceof NearbyUser) {
                            marker.destroy();
                        }
                    }
                    NearbyUser nearbyUser = new NearbyUser();
                    nearbyUser.setPortrait(userInfo.getPortrait());
                    // The body must hold numeric latitude and longitude strings; a missing key or
                    // non-numeric text makes Double.valueOf throw.
                    nearbyUser.setLat(Double.valueOf(body.get("latitude")));
                    nearbyUser.setLng(Double.valueOf(body.get("longitude")));

                    Log.d("report : lat = " + nearbyUser.getLat() + "", ", lng = " + nearbyUser.getLng());

                    // destination is set before the own-location check, so startNav can use it
                    // even when no route is planned this round.
                    destination=new LatLng(nearbyUser.getLat(),nearbyUser.getLng());

                    android.location.Location aMapLocation = mAMap.getMyLocation();
                    // If the map has no own location yet, no route is requested this round and the
                    // next poll tries again.
                    if (aMapLocation == null) {
                        return;
                    }

                    RouteSearch.FromAndTo fromAndTo=new RouteSearch.FromAndTo(
                            new LatLonPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude()),
                            new LatLonPoint(nearbyUser.getLat(),nearbyUser.getLng()));
                    // Passes mode 0 with no waypoints, no avoid areas and an empty avoid road; the
                    // answer arrives asynchronously in onDriveRouteSearched.
                    RouteSearch.DriveRouteQuery query=new RouteSearch.DriveRouteQuery(fromAndTo,0,null,null,"");
                    mRouteSearch.calculateDriveRouteAsyn(query);
                }
            }
        };
        callBackBean.setKeyEntitie("location");

        // The Handler binds to the thread that runs initTimer, the main thread via onCreate, so
        // the request and its callback run there and not on the Timer thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // While paused, ticks are dropped, not queued; the Timer itself keeps firing.
                if (pauseTimer) {
                    return;
                }
                CommonApi
                        .queryApi(
                                "http://203.0.113.10:20000/userLocation/getUserLocation",
                                params, callBackBean);
            }
        };

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Each tick sends a new empty message; the handler ignores what it contains.
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        // The first run comes after 1000 ms and later runs every 10000 ms; schedule is
        // fixed-delay, so a late tick pushes the ones after it back.
        timer.schedule(task, 1000, 10000);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) this.findViewById(R.id.map);
        if (mMapView != null) {
            // MapView needs this activity's lifecycle calls forwarded to it: onCreate here, then
            // onResume, onPause, onSaveInstanceState and onDestroy below.
            mMapView.onCreate(savedInstanceState);// 此方法必须重写
            mAMap = mMapView.getMap();
            // Makes this activity the map's LocationSource, which the map drives through activate
            // and deactivate.
            mAMap.setLocationSource(this);// 设置定位监听
            // Starting zoom only; zoomToSpan changes it whenever a route is drawn.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            MapUtil.initMapUi(mAMap);
            addMarkerUtils = new AddMarkerUtil(mAMap);
        }
        // The route search and timer are created even when the layout has no map; only the driving
        // callback of this listener does any work.
        mRouteSearch=new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        initTimer();
    }

    /**
     * Ignores every fix once deactivate has cleared mListener. A fix with error code 0 moves the
     * map's own-location dot, is stored in App's shared lat, lng and city fields, and is then
     * reported through UserHelp. Any other code is only logged with its error text.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                //存位置
                App.lat = aMapLocation.getLatitude();
                App.lng = aMapLocation.getLongitude();
                App.city.setCityCode(aMapLocation.getCityCode());
                App.city.setCityName(aMapLocation.getCity());
                App.city.setAdCode(aMapLocation.getAdCode());
                UserHelp.getInstance().report();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
                        + aMapLocation.getErrorInfo();
                Log.e("AMapErr", errText);
            }
        }
    }

    /**
     * Creates and starts the location client only on the first activation, so a repeated call only
     * swaps the listener. It uses high-accuracy mode with a 10000 ms interval, roughly one fix
     * every ten seconds.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(10000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();

        }
    }

    /**
     * Moves the camera to the device's current map location without changing the zoom; it does
     * nothing when no fix is known.
     */
    public void getLocation() {
        android.location.Location aMapLocation = mAMap.getMyLocation();
        if (aMapLocation == null) {
            return;
        }
        LatLng cameraLatlng = new LatLng(aMapLocation.getLatitude(),
                aMapLocation.getLongitude());
        mAMap.moveCamera(CameraUpdateFactory
                .changeLatLng(cameraLatlng));
    }

    /**
     * Stops and destroys the client and drops the reference, so the next activate builds a fresh
     * one; onPause calls this too.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Only result code 1000 with a non-empty path list is drawn, and anything else leaves the
     * current route on the map. Otherwise the old overlay is removed and the first path is drawn
     * with the avatar bitmaps at its ends, then the camera zooms to fit it.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        if (i == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() != 0) {
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay = null;
                    }
                    final DrivePath drivePath = result.getPaths().get(0);
                    // fromBitmap and toBitmap are read at this moment, so an end whose avatar has
                    // not finished loading gets null here.
                    drivingRouteOverlay = new CustomRouteOverlay(
                            getApplicationContext(), mAMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(),
                            null, fromBitmap, toBitmap);
                    // Hides the overlay's node icons so that only the route and its two end
                    // markers are drawn.
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    /**
     * This class only issues driving searches, so the bus, ride and walk callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Cancelling the timer stops further ticks from posting to the handler after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Re-enables polling, so the next timer tick sends a request again.
        pauseTimer = false;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops the location client while the screen is hidden; mListener is cleared as well, so
        // late fixes are ignored.
        deactivate();
        // Timer ticks still fire while paused, but they are dropped until onResume.
        pauseTimer = true;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state in the bundle that it later receives back in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Opens GPS navigation from the device's current map location to the last polled location. It
     * shows a toast and stops if either location is not known yet.
     */
    protected void startNav() {
        if (destination == null) {
            toastShow("没有获取到用户位置,请稍后再试");
            return;
        }

        Location aMapLocation = mAMap.getMyLocation();
        if (aMapLocation == null) {
            toastShow("没有获取到当前位置,请稍后再试");
            return;
        }
        GPSNaviActivity
                .startNav(
                        OrderTradeBaseActivity.this,
                        new LatLng(aMapLocation.getLatitude(), aMapLocation
                                .getLongitude()), destination);
    }

    /**
     * Opens the recharge screen for a result with request code 0; the From extra is the same fixed
     * string for every subclass.
     */
    public void goToRecharge(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("From", "OrderTradeActivity||OrderTradeSellActivity");
        startActivityForResult(intent, 0);
    }
}
