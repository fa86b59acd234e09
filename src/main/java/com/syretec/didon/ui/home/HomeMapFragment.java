/*
 * Home map screen built on the AMap SDK: it shows the user's position, draws nearby users or shops
 * as clustered markers, and opens several popups that are requested when the view is created (ad,
 * upgrade offer, red-packet winners feed, red-packet badge, open-order bar). onCreateFragment
 * binds views and registers with EventBus before starting those requests, because their callbacks
 * write to the bound views. Every finished camera move goes through onCameraChangeFinish, which
 * reverse-geocodes the centre into tvCity and centerText, stores the centre in LocationTask and
 * requests nearby data; the reply feeds renderMarker and the ClusterOverlay, which calls back
 * getDrawAble and the cluster onClick. Location fixes arrive through activate and
 * onLocationChanged, and the first fix also fills the shared App city fields and posts
 * CityChangedEvent. Most network callbacks return at once when the inherited isFinish flag is set,
 * so a late reply leaves a finished screen alone.
 */
package com.syretec.didon.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.Flag;
import com.syretec.didon.domain.HbList_;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.OpenHongbaoList;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.OrderList;
import com.syretec.didon.domain.Pub;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.domain.envent.BangDianEvent;
import com.syretec.didon.domain.envent.BangDianTypeEvent;
import com.syretec.didon.domain.envent.CategoryEvent;
import com.syretec.didon.domain.envent.CityChangedEvent;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.domain.envent.SelectCitySearchMapEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiPub;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.map.AMapUtil;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.map.MapUtil;
import com.syretec.didon.map.OnLocationGetListener;
import com.syretec.didon.ui.amap.ClusterClickListener;
import com.syretec.didon.ui.amap.ClusterItem;
import com.syretec.didon.ui.amap.ClusterOverlay;
import com.syretec.didon.ui.amap.ClusterRender;
import com.syretec.didon.ui.amap.UserItem;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.OrderTradeSellActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.StringUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class HomeMapFragment extends BaseFragment implements AMap.OnCameraChangeListener, View.OnClickListener, AMap.OnMapLoadedListener
        , OnLocationGetListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, ClusterRender, ClusterClickListener {

    static final String TAG = "HomeMapFragment";


    /**
     * These fields are filled by HomeMapFragment$$ViewBinder in onCreateFragment and set back to
     * null by ButterKnife.unbind in onDestroy.
     */
    TextView tvCity;
    ImageView ivLocation;
    TextView serviceItem;
    RelativeLayout serviceBar;
    Button centerButton;
    TextView centerText;
    LinearLayout mapPopTip_layout;
    LinearLayout rp_report_layout;
    ImageView redPackage;
    ViewFlipper mViewFlipper;



    /**
     * Holds the last finished camera position. The nearby-data callbacks pass it to the cluster
     * overlay, and BangDianEvent replays onCameraChangeFinish with it.
     */
    private CameraPosition cameraPosition;
    /**
     * Looked up with findViewById instead of being bound. The fragment forwards its create,
     * resume, pause, destroy and save-state steps to this view.
     */
    MapView mMapView;
    private AMap mAMap;

    /**
     * Toggled by centerButton. It starts true, so the first tap hides mapPopTip_layout and the
     * next tap shows it again.
     */
    private boolean showTip = true;
    /**
     * Seller id of the single open order, set just before getOrderInfo. gotoOrderTradeActivity
     * compares it with the current user id to choose the seller or buyer screen.
     */
    private String orderSellID;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged forwards fixes only while this
     * is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate, so repeated activate calls reuse one client. deactivate stops
     * it, destroys it and nulls it.
     */
    private AMapLocationClient mLocationClient;


    private GeocodeSearch geoCodeSearch;


    private boolean isResult;

    private MarkerOptions markerOptions;
    /**
     * Filled from the location result in onLocationGet.
     */
    String cityCode = "";
    /**
     * A new instance is made on every camera finish. The searchMarks callbacks read whichever
     * instance is current when their reply arrives.
     */
    AddMarkerUtil addMarkerUtils;
    MActionDialog dialog;
    boolean firstLocation = true;
    /**
     * Markers whose popup is open, keyed by marker id. showMarker checks membership to tell a
     * first tap (open the popup) from a second tap on the same marker (open the web page).
     */
    private Map<String, Marker> isShowMarkerMap = null;
    /**
     * The serviceBar click handler reads this field when the tap happens, so a newer response
     * changes what the next tap does.
     */
    private List<OrderList> orderLists = null;
    /**
     * Cluster icons keyed by "lat_lng_count". Nothing in this class removes entries, so every
     * distinct cluster position and size adds one.
     */
    private Map<String,Drawable> mBackDrawAbles =new HashMap<>();
    /**
     * Red packets available to the user, refilled from the server reply or from the cached copy.
     * hbNum is kept equal to its size after each refill.
     */
    private ArrayList<OpenHongbaoList> mHbLists=new ArrayList<>();
    /**
     * initRpBadge hides the previous badge before creating a new one, so an old count is not left
     * showing on redPackage.
     */
    BadgeView badge = null;
    IWXAPI wxApi = null;
    private int hbNum;
    MobileUserInfo mobileUserInfo = null;
    LayoutInflater inflater;
    /**
     * Cleared by the ad dialog's close button. While it is true, showPaAD first shows the bundled
     * image and swaps in the server image on the first close.
     */
    boolean isFirstEnter = false;
    boolean isRp;
    /**
     * Created by the first renderMarker call and only updated after that, so its renderer and
     * click listener are set once.
     */
    private ClusterOverlay mClusterOverlay;


    private ArrayList<MarkerOptions> markerOptionsListall = new ArrayList<MarkerOptions>();
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();
    Marker mMarker;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = getView(inflater, R.layout.fragment_home, container);
        // Must come before the requests below, whose callbacks write to the bound fields.
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; the onEvent and onEventMainThread handlers
        // receive posts only between the two.
        EventBus.getDefault().register(this);
        mobileUserInfo = UserHelp.getInstance().getUserInfo();
        mMapView = (MapView) view.findViewById(R.id.map);
        // initMap also attaches centerButton's listener, so it needs the views bound above.
        initMap(savedInstanceState);
        initStatus();
        initViewFlipper();
        findUserServingOrders();
        initPaAd();
        isShowMarkerMap = new HashMap<String, Marker>();
        checkUpgrade();
        initWx();
        return view;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    /**
     * Starts the flipper animation right away, then asks for recent red-packet winners. Each entry
     * becomes one inflated row, and rp_report_layout is made visible only when the list is
     * non-empty.
     */
    private void initViewFlipper(){
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.in_from_bottom));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.out_from_top));
        mViewFlipper.startFlipping();
        new ApiPub().rpReport(new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int statusCode) {
                // Drops a reply that arrives after the fragment has finished, before any view is
                // touched.
                if (isFinish) return;
                if (response.success&&data!=null){
                    List<HbList_> list = JsonUtil.getBeanList(data, HbList_.class);
                    if (list==null||list.size()==0)
                        return;
                    if (rp_report_layout!=null){
                        rp_report_layout.setVisibility(View.VISIBLE);
                    }
                    for (int i=0;i<list.size();i++){
                        View view =inflater.inflate(R.layout.viewflipper_rp_report, null);
                        TextView tvReport = (TextView)view.findViewById(R.id.tv_report);
                        String mobile=list.get(i).getUserInfo().getMobile();
                        String money =list.get(i).getAmount()+"";
                        // The mobile number goes through NumUtil.encryptPhoneNum before it is
                        // shown; a row reads 恭喜<masked number>获得<amount>元红包.
                        tvReport.setText("恭喜"+ NumUtil.encryptPhoneNum(mobile)+"获得"+money+"元红包");
                        mViewFlipper.addView(view);
                    }}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setKeyEntitie("hbList"));
    }

    /**
     * 请求红包数据
     */
    private void initRedPackage() {
        // A successful reply caches the raw list under the shared key hbList, and a failed request
        // reads that copy back. This way the badge still shows the last known count when the
        // server can't be reached.
        new ApiPub().getRedPakage(new HttpCallBack() {
            /**
             * 红包数据请求失败
             * @param statusCode
             * @param headers
             * @param responseString
             * @param throwable
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) return;
                String list = SharedUtil.getString(getContext(), "hbList");
                List<OpenHongbaoList> mlist = JsonUtil.getBeanList(list, OpenHongbaoList.class);
                // A missing or unparsable cached list leaves both the current list and the badge
                // unchanged.
                if (mlist == null)
                    return;
                mHbLists.clear();
                mHbLists.addAll(mlist);
                hbNum = mHbLists.size();
                initRpBadge();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (!isFinish && response.success){
                    Map map = (Map) response.entities;
                    // Both keys must be present. A reply that lacks isShow is ignored, even though
                    // only hongbaoList is read.
                    if (map.get("hongbaoList")==null||map.get("isShow")==null)
                        return;
                    String list = map.get("hongbaoList").toString();
                    SharedUtil.putString(getContext(), "hbList", list);
                    List<OpenHongbaoList> mlist = JsonUtil.getBeanList(list, OpenHongbaoList.class);
                    if (mlist == null )
                        return;
                    mHbLists.clear();
                    mHbLists.addAll(mlist);
                    hbNum = mHbLists.size();
                    initRpBadge();
                }else
                {
                    Log.e(TAG, "onSuccess: initRedPackage"+response.msg );
                    toastShow(response.msg);
                }

            }
        });
    }

    /**
     * 初始化角标
     */
    private void initRpBadge() {
        // Builds a new BadgeView on every call. It shows the count for 1 to 99, "..." above 99
        // (for example 120 packets) and "0" when the list is empty.
        if (badge!=null)
            badge.hide();
        badge = new BadgeView(getContext(), redPackage);
        badge.setBadgePosition(2);
        badge.setTextSize(12.0f);
        if (hbNum == 0) {
            badge.setText("0");
        } else {
            if (hbNum > 99)
                badge.setText("...");
            else
                badge.setText(hbNum + "");
        }
        badge.toggle(true);
        badge.setBadgeMargin(5, 8);
        badge.show();
    }

    /**
     * 注册微信
     */
    public void initWx() {
        // Registers the app with the WeChat SDK; wxApi is later handed to ViewShare in showTG to
        // share through it.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 订单更新事件
     */
    public void onEvent(HomeOrderEvent event) {
        // Refreshes the order bar only when the event marks an update; any other HomeOrderEvent is
        // ignored.
        if (event.isUpdate()) {
            findUserServingOrders();
        }
    }


    /**
     * 获取用户所有订单
     */
    private void findUserServingOrders() {
        // Runs at creation, on every onResume and on HomeOrderEvent. It shows serviceBar with the
        // order count or hides it when the list is empty; a null parse leaves the bar as it was.
        new ApiUser().findUserAllOrders(new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int statusCode) {
                if (isFinish) return;
                if (response.success && data != null) {
                    orderLists = JsonUtil.getBeanList(data, OrderList.class);
                    if (orderLists == null)
                        return;
                    if (orderLists.size() == 0) {
                        serviceBar.setVisibility(View.GONE);
                    } else {
                        serviceBar.setVisibility(View.VISIBLE);
                        serviceItem.setText(String.valueOf(orderLists.size()));
                        // Each refresh replaces the previous listener. With exactly one order the
                        // tap opens that order's detail; otherwise it opens the bought and sold
                        // order list fragments.
                        serviceBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores the tap when ClickUtils reports a fast repeat click.
                                if (ClickUtils.isFastClick())
                                    return;
                                if (1 == orderLists.size()) {
                                    OrderList orderList = orderLists.get(0);
                                    // orderSellID must be set before getOrderInfo, because
                                    // gotoOrderTradeActivity reads it only after two replies have
                                    // arrived.
                                    orderSellID = orderList.getSellerId();
                                    getOrderInfo(orderList);
                                } else
                                    startFragment(FragmentBuilde.MyOrderBuyAllFramentId, FragmentBuilde.MyOrderSellAllFramentId, "我购买的", "我出售的");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setKeyEntitie("orderList"));
    }

    /**
     * 获取订单详情
     *
     * @param orderList
     */
    private void getOrderInfo(OrderList orderList) {
        // First of two chained requests: this one fetches the full Order by its code, and
        // gotoOrderTradeActivity then fetches its service info before opening a screen. A failure
        // at either step does nothing.
        new ApiUser().getByOrderCode(orderList.getOrderCode(), new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int statusCode) {
                if (response.success) {
                    Order order = JsonUtil.getBean(data, Order.class);
                    gotoOrderTradeActivity(order);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        }.setKeyEntitie("orderInfo"));
    }


    private void gotoOrderTradeActivity(final Order order) {
        // If the current user is the seller, OrderTradeSellActivity opens; for any other user
        // OrderTradeActivity opens. Both receive the same order, serviceInfo and userInfo extras.
        new ApiUser().getServiceInfoById(order.getServiceId(), order.getPickerId(), new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int statusCode) {
                if (response.success) {
                    ServiceInfo serviceInfo = JsonUtil.getBean(data, ServiceInfo.class);
                    MobileUserInfo userInfo = serviceInfo.getUserInfo();
                    if (orderSellID.equals(UserHelp.getInstance().getUserId())) {
                        Intent intent = new Intent(getActivity(), OrderTradeSellActivity.class);
                        intent.putExtra("order", order);
                        intent.putExtra("serviceInfo", serviceInfo);
                        intent.putExtra("userInfo", userInfo);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OrderTradeActivity.class);
                        intent.putExtra("order", order);
                        intent.putExtra("serviceInfo", serviceInfo);
                        intent.putExtra("userInfo", userInfo);
                        getActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        }.setKeyEntitie("serviceInfo"));
    }

    /**
     * 请求广告页面
     */
    private void initPaAd() {
        // An empty Pub is passed when the reply has no image or the request fails, which leaves it
        // to showPaAD whether any dialog appears. An unsuccessful reply shows nothing.
        new ApiPub().getPub(new HttpCallBackBean<Pub>() {
            @Override
            public void onSuccess(HttpResponse response, Pub data, int statusCode) {
                if (isFinish)return;
                if (response.success) {
                    if (data != null && data.getPubImg() != null) {
                        showPaAD(data);
                    }else{
                        showPaAD(new Pub());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish)return;
                showPaAD(new Pub());
            }
        }.setKeyEntitie("pub"));
    }

    /**
     * 请求软件更新
     */
    private void checkUpgrade() {
        // Sends the installed version name and the platform string. Any successful non-null reply
        // is treated as an upgrade offer and opens the upgrade dialog.
        new ApiUser().checkUpgade(getVersionName(), "android", new HttpCallBackBean<Map<String, Object>>() {
            @Override
            public void onSuccess(HttpResponse response, Map<String, Object> data, int statusCode) {
                if (isFinish) return;
                if (response.success && data != null) {
                    showUpgradeAd(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 获取版本名
     */
    private String getVersionName() {
        // Stays empty when the package info cannot be read, so checkUpgrade still sends a value.
        String pName = "";
        try {
            String pkName = getActivity().getPackageName();
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(pkName, 0);
            pName = pinfo.versionName;
        } catch (Exception e) {
        }
        return pName;
    }


    /**
     * 展示广告页面
     *
     * @param pub
     */
    private void showPaAD(final Pub pub) {
        // The dialog is shown only when isFirstEnter is set or the Pub has an image URL. With
        // isFirstEnter set and a URL present, the first close swaps in the server image and the
        // second close cancels; without a URL the first close cancels.
        final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
        dlg.setContentView(R.layout.activity_pa_ad);
        dlg.setCanceledOnTouchOutside(false);
        final ImageView ad_image = (ImageView) dlg.findViewById(R.id.ad_image);
        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image opens the ad link in WebActivity; with an empty link the tap
                // does nothing.
                String link = pub.getLink();
                if (StringUtil.isEmpty(link))
                    return;
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            }
        });
        final String imgUrl = pub.getPubImg();
        if (isFirstEnter || imgUrl != null) {
            if (isFirstEnter) {
                Glide.with(getActivity()).load(R.drawable.crash_rp_img).into(ad_image);
            } else {
                Glide.with(getActivity()).load(imgUrl).into(ad_image);
            }
            dlg.show();
            Button ad_close = (Button) dlg.findViewById(R.id.ad_close);
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFirstEnter && imgUrl != null) {
                        Glide.with(getActivity()).load(imgUrl).into(ad_image);
                    } else {
                        dlg.cancel();
                    }
                    isFirstEnter = false;
                }
            });
        }
    }

    /**
     * 展示更新弹窗
     *
     * @param dataMap
     */
    private void showUpgradeAd(final Map<String, Object> dataMap) {
        // Back and outside touches are both blocked, so the user leaves only through one of the
        // two buttons.
        final Dialog dlg = new Dialog(getActivity(), R.style.paad_pop_style);
        dlg.setContentView(R.layout.activity_upgrade_ad);
        dlg.setCancelable(false);
        dlg.show();

        TextView title = (TextView) dlg.findViewById(R.id.dlg_title);
        title.setText("检测到新版本" + dataMap.get("versionName"));
        TextView content = (TextView) dlg.findViewById(R.id.upgrade_intro);
        // Carriage returns become newlines, so "1.a\r2.b" shows as two lines; the text view is
        // made scrollable for long notes.
        String contentStr = dataMap.get("updateContent").toString().replace("\r", "\n");
        content.setText(contentStr);
        content.setMovementMethod(new ScrollingMovementMethod());

        Button closeBtn = (Button) dlg.findViewById(R.id.close_dlg);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });
        Button actionBtn = (Button) dlg.findViewById(R.id.do_action);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
                // The update URL opens in another app through openUrl, and then the inherited
                // finish() is called.
                openUrl(dataMap.get("url") + "");
                finish();
            }
        });
        dlg.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开操作连接
     *
     * @param url
     */
    private void openUrl(String url) {
        // Uses the platform ACTION_VIEW action, so any app registered for the URI scheme can
        // handle it. If no app matches, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // setLocationSource(this) makes the map call activate and deactivate, which in turn drive
        // the location client.
        mAMap = mMapView.getMap();
        mAMap.setLocationSource(this);// 设置定位监听
        MapUtil.initMapUi(mAMap);
        // One GeocodeSearch serves both reverse lookups after camera moves and forward lookups
        // after a city is chosen. Their results come back through onRegeocodeSearched and
        // onGeocodeSearched.
        geoCodeSearch = new GeocodeSearch(getActivity().getApplicationContext());
        geoCodeSearch.setOnGeocodeSearchListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnCameraChangeListener(this);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip = !showTip;
                if (showTip) {
                    mapPopTip_layout.setVisibility(View.VISIBLE);
                } else {
                    mapPopTip_layout.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * 显示marker点击窗口
     * @param marker
     */
    public void showMarker(Marker marker) {
        // Handles two taps on a NearbyUser marker. The first tap closes other open popups, opens
        // this marker's popup and records it. A second tap on the same marker opens the user's
        // service page in WebActivity with the user attached. Markers holding other objects are
        // ignored.
        mMarker=marker;
        String key = marker.getId();
        if (marker.getObject() instanceof NearbyUser){
            NearbyUser nearbyUser = (NearbyUser) marker.getObject();
            if (isShowMarkerMap.containsKey(key)) {
                NearbyUser user=(NearbyUser) marker.getObject();
                String serviceId =user.getServiceInfo().getServiceId();
                String url ="http://api.service.example:9000/web/index.html#/services/"+serviceId;
                Intent intent = new Intent();
                intent.putExtra("nearbyUser",user);
                intent.putExtra("url",url);
                intent.setClass(getContext(), WebActivity.class);
                startActivity(intent);
            } else {
                new ShowMarkerUtil().clearShowMarkerMap(getContext(), isShowMarkerMap);
                new ShowMarkerUtil().markerOpen(getContext(), marker);
                isShowMarkerMap.put(key, marker);
            }

        }
    }

    /**
     * A null position is ignored.
     */
    private void initMarker(LatLng latLng) {
        if (latLng != null)
            initMarker(latLng.latitude,latLng.longitude);
    }

    private void initMarker(double lat, double lng) {
        if (markerOptions == null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f));
    }

    /**
     * Intermediate camera steps are ignored; all loading happens in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapLoaded() {
        // If a location is already known, jumps there without animation at zoom 13. Otherwise the
        // first location fix centres the map through initMarker.
        Location myLocation = mAMap.getMyLocation();
        if (myLocation != null) {
            double lat = myLocation.getLatitude();
            double lng = myLocation.getLongitude();
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    HttpCallBack NearbyUserCallBack;
    HttpCallBack NearbyShopCallBack;

    /**
     * Runs after every pan or zoom ends. It stores the position, reverse-geocodes the centre,
     * records the centre in LocationTask and loads nearby shops or users around it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        double latitude = cameraPosition.target.latitude;
        double longitude = cameraPosition.target.longitude;
        if (markerOptions != null) {
            markerOptions.position(new LatLng(latitude, longitude));
        }
        getAddress(new LatLonPoint(latitude, longitude));
        addMarkerUtils = new AddMarkerUtil(mAMap);
        // The two callbacks are created once and shared with searchMarks. Whichever method runs
        // first decides whether replies go to renderMarker (as built here) or to clearMarkers and
        // addMarker (as built in searchMarks).
        if (NearbyUserCallBack == null)
            NearbyUserCallBack = new HttpCallBackBean<List<Object>>() {
                @Override
                public void onSuccess(HttpResponse response, List<Object> data, int statusCode) {
                    if (response.success)
                    {
                        if (data!=null)
                            renderMarker(data);
                        if (mClusterOverlay!=null){
                            // Re-clusters for the current camera once new items are in. It reads
                            // the field rather than the parameter, so the latest position is used.
                            mClusterOverlay.onCameraChangeFinish(HomeMapFragment.this.cameraPosition);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (isFinish) return;
                    Log.e(TAG, "onFailure: " + responseString);
                    toastShow("网络不太给力，再试试吧");
                }
            };
        if (NearbyShopCallBack == null)
            NearbyShopCallBack = new HttpCallBackBean<List<Object>>() {
                @Override
                public void onSuccess(HttpResponse response, List<Object> data, int statusCode) {
                    if (response.success)
                    {
                        if (data!=null)
                            renderMarker(data);
                        if (mClusterOverlay!=null){
                            mClusterOverlay.onCameraChangeFinish(HomeMapFragment.this.cameraPosition);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (isFinish) return;
                    Log.e(TAG, "onFailure: " + responseString);
                    toastShow("网络不太给力，再试试吧");
                }
            };
        // These static fields hold the map centre that searchMarks later searches around.
        LocationTask.longitude = longitude;
        LocationTask.latitude = latitude;
        // Filters come from static fields of other screens: category names for the user search and
        // a category id for the shop search.
        String  params = ServiceTagSelectActivity.categoryNames;
        String categoryId = HomeBdListFragment.categoryId;
        // Reverse geocoding is asynchronous, so the city name posted here may still be the one
        // from the previous camera position.
        EventBus.getDefault().post(new SelectCitySearchListEvent(LocationTask.cityName));
        // ContainerFragment.isShowBd chooses the shop search over the user search.
        if (ContainerFragment.isShowBd)
            UserHelp.getInstance().findNearByShop(categoryId, longitude, latitude, NearbyShopCallBack);
        else
            UserHelp.getInstance().findNearByUsers(params, longitude, latitude, NearbyUserCallBack);
    }

    /**
     * Groups users into MarkerClusterUtil clusters greedily. Each user joins the first existing
     * cluster whose bounds contain it, otherwise it starts a new cluster built with the argument
     * 80. After that, every cluster places its own marker and icon.
     */
    private void resetMarks(List<NearbyUser> lockers) {
        Projection projection = mAMap.getProjection();
        markerOptionsListInView.clear();
        List<Marker> marks = mAMap.getMapScreenMarkers();
        if (marks.size() > 0) {
            for (Marker mark : marks) {
                if (mark.getObject() instanceof ArrayList) {
                    ArrayList<NearbyUser> clusterItems = (ArrayList<NearbyUser>) mark.getObject();
                    for (NearbyUser locker : lockers) {
                        for (int i = 0; i < clusterItems.size(); ++i) {
                            NearbyUser item = clusterItems.get(i);
                            if (locker.getUserId().equals(item.getUserId())) {
                            }
                        }
                    }
                }
            }
        }
        ArrayList<MarkerClusterUtil> localArray = new ArrayList<>();
        for (NearbyUser locker : lockers) {
            // The first user always starts a cluster; because the first match wins, input order
            // affects the grouping.
            if (localArray.size() == 0) {
                MarkerClusterUtil util = new MarkerClusterUtil(getContext(), locker, projection, 80, mAMap);
                localArray.add(util);
                continue;
            }
            boolean result = false;
            for (MarkerClusterUtil util : localArray) {
                if (util.getBounds().contains(new LatLng(locker.getLat(), locker.getLng()))) {
                    result = true;
                    util.addMarkerNearbyUser(locker);
                    break;
                }
            }
            if (!result) {
                MarkerClusterUtil util = new MarkerClusterUtil(getContext(), locker, projection, 80, mAMap);
                localArray.add(util);
            }
        }
        for (MarkerClusterUtil util : localArray) {
            util.setpositionAndIcon();
        }
        Log.e("mark的数量", "mark的数量:" + mAMap.getMapScreenMarkers().size());
    }

    /**
     * Reverse-geocodes within a 100 metre radius in the AMap coordinate system; the answer arrives
     * in onRegeocodeSearched.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100f,
                GeocodeSearch.AMAP);
        geoCodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Forward-geocodes a name within a city; onGeocodeSearched animates the map to the first
     * match.
     */
    public void getLatLng(String addressName, String cityName) {
        GeocodeQuery query = new GeocodeQuery(addressName, cityName);
        geoCodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onLocationGet(LatLonPoint latLonPoint, AMapLocation aMapLocation) {
        // Keeps the city code and calls UserHelp report before centring the map on the point.
        cityCode = aMapLocation.getCityCode();
        UserHelp.getInstance().report();
        initMarker(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Does nothing until markerOptions exists. The formatted address is trimmed to start at the
     * district: for "P省C市D区X路" with district "D区" the title becomes "D区X路", and an address without
     * the district is kept whole.
     */
    @Override
    public void onRegecodeGet(RegeocodeAddress regeocodeAddress, int i) {
        if (markerOptions == null || regeocodeAddress == null) {
            return;
        }
        String city = regeocodeAddress.getDistrict();
        String address = regeocodeAddress.getFormatAddress();
        if (address != null) {
            int size = address.indexOf(city);
            if (size != -1)
                address = address.substring(size);
        }
        markerOptions.title(address);
        markerOptions.snippet(city);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Closes popups tracked in ClusterOverlay's static map; this fragment's own
        // isShowMarkerMap is not cleared here.
        new ShowMarkerUtil().clearShowMarkerMap(getContext(), ClusterOverlay.isShowMarkerMap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The AMap MapView needs each lifecycle step forwarded, including saved state, to restore
        // the map.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Refreshes the order bar every time the fragment comes back to the front.
        findUserServingOrders();
        mMapView.onResume();
    }

    /**
     * 请求红包状态
     */
    private void initStatus() {
        // Fetches the two flags that decide whether the red-packet button is shown. A successful
        // reply caches them in shared preferences; a failed request reuses the cached values, each
        // defaulting to false.
        Log.e(TAG, "initStatus: "  +System.currentTimeMillis());
        new ApiPub().rpUserAgent(new HttpCallBackBean<Flag>() {
            @Override
            public void onSuccess(HttpResponse response, Flag data, int statusCode) {
                if (isFinish) return;
                if (response.success&&data!=null){
                    int agentCategory =UserHelp.getInstance().getUserInfo().getAgentCategory();
                    boolean pingpaiFlag = data.isPingpaiFlag();
                    boolean userFlag = data.isUserFlag();
                    SharedUtil.putBoolean(getContext(),"pingPaiFlag",pingpaiFlag);
                    SharedUtil.putBoolean(getContext(),"userFlag",userFlag);
                    aboutRp(agentCategory,pingpaiFlag,userFlag);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) return;
                Log.i(TAG, "rpUserAgent---->onFailure: "+responseString);
                int agentCategory =UserHelp.getInstance().getUserInfo().getAgentCategory();
                boolean pingpaiFlag = SharedUtil.getBoolean(getContext(), "pingPaiFlag", false);
                boolean userFlag = SharedUtil.getBoolean(getContext(), "userFlag", false);
                aboutRp(agentCategory,pingpaiFlag,userFlag);
            }
        }.setKeyEntitie("flag"));
    }

    /**
     * 关于红包
     * @param agentCategory
     * @param pingpaiFlag
     * @param userFlag
     */
    private void aboutRp(int agentCategory, boolean pingpaiFlag, boolean userFlag) {
        // Rules: with both flags set the button is shown; pingpaiFlag alone shows it only for
        // agentCategory 4; userFlag alone shows it for any other category; with neither flag it is
        // hidden. Any other combination, for example pingpaiFlag alone with category 2, leaves
        // visibility unchanged, and the packet list is loaded only when the button is shown.
        if (redPackage==null)
            return ;
        if (pingpaiFlag&&userFlag){
            redPackage.setVisibility(View.VISIBLE);
             initRedPackage();
        }
        if (pingpaiFlag&&!userFlag){
            if (agentCategory==4)
            {
                redPackage.setVisibility(View.VISIBLE);
                initRedPackage();
            }
        }
        if (userFlag&&!pingpaiFlag){
            if (agentCategory!=4) {
                redPackage.setVisibility(View.VISIBLE);
                initRedPackage();
            }
        }
        if (!userFlag&&!pingpaiFlag){
            redPackage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // deactivate already stops, destroys and nulls the location client, so the null check
        // below is then false and the client is not destroyed twice.
        deactivate();
        markerOptions = null;
        if (mLocationClient!=null){
            mLocationClient.onDestroy();
        }
        // Sets all bound view fields to null, so code that runs after this and touches a bound
        // view finds null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view means the event handlers, which touch the map and views,
        // stop receiving posts before onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Request codes 2 and 3 used here are matched in onActivityResult.
        switch (view.getId()) {
            case R.id.mapPopTip_layout:
                startActivityForResult(SearchAddressActivity.class, 3);
                break;
            case R.id.iv_location:
                // Before the first location fix there is nothing to centre on, so the tap is
                // ignored. Otherwise the map recentres and keeps the current zoom.
                Location location = mAMap.getMyLocation();
                if (location == null)
                    return;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                break;
            case R.id.tvCity:
                startActivityForResult(SelectCityActivity.class, 2);
                break;
            case R.id.redPakage:
                // With packets available, the last one in mHbLists is offered; with none, the
                // share prompt is shown instead.
                if (hbNum!=0)
                    showRP();
                else
                    showTG();
                isRp =!isRp;
                break;
        }
    }
    /**
     * 展示推广页面
     */
    private void showTG() {
        // Confirm opens a share sheet that is built on first use and reused after that; cancel
        // opens the spread fragment.
        DialogUtils.getInstance().rpConfirmDialog(getActivity(), new DialogUtils.PromptDialogListener() {
            @Override
            public void confirmListener(View view) {
                if (dialog==null){
                    dialog = new MActionDialog(getActivity());
                    ViewShare shareView = new ViewShare(getActivity(), dialog);
                    // The share uses the user's real name, the portrait with a 100x100 crop
                    // suffix, and getShareUrl.
                    shareView.setIWXAPI(wxApi)
                            .setShareInfo("近距离帮助", "来自" + mobileUserInfo.getRealName() + "的分享", getShareUrl(), mobileUserInfo.getPortrait()+"?imageView2/1/w/100/h/100");
                    dialog.setView(shareView);
                }
                dialog.show();

            }

            @Override
            public void cancelListener(View view) {
                startFragment(FragmentBuilde.SpreadFragmentId);
            }
        });
    }

    /**
     * 显示红包页面
     */
    private void showRP() {
        // Confirm opens the last packet on the server, at index hbNum - 1 (3 packets opens index
        // 2). It shows the result in RedPakageActivity and reloads the list, so the badge reflects
        // the server's new count.
        DialogUtils.getInstance().showRP(getActivity(),new DialogUtils.PromptDialogListener() {
            @Override
            public void confirmListener(View view) {
                new ApiPub().rpEnter(mHbLists.get(hbNum-1).getHongbaoId(), new HttpCallBackBean<OpenHongbaoList>() {
                    @Override
                    public void onSuccess(HttpResponse response, OpenHongbaoList data, int statusCode) {
                        if (response.success&&data!=null){
                            Intent intent=new Intent(getActivity(),RedPakageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("hongBao",data);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            initRedPackage();
                        }else
                        {
                            toastShow(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                }.setKeyEntitie("openHongbaoList"));
            }

            @Override
            public void cancelListener(View view) {

            }
        });
    }

    /**
     * 获取分享地址
     * @return
     */
    public String getShareUrl() {
        // Combines the user id with the login name, which serves as the invitation code. It needs
        // mobileUserInfo, which is loaded in onCreateFragment.
        return "http://api.service.example:9000/web/share/share.html?userId=" + mobileUserInfo.getUserId() + "&invitationCode=" + mobileUserInfo.getLoginName();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and so is the data they carry.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 2:
                // Code 2 is a city pick: the name is shown, geocoded to move the map, and a
                // CityChangedEvent is posted.
                BeanCity bean = (BeanCity) data.getSerializableExtra("data");
                if (bean != null) {
                    tvCity.setText(bean.getCityName());
                    getLatLng(bean.getCityName(), bean.getCityName());
                    EventBus.getDefault().post(new CityChangedEvent(true));
                    isResult = true;
                }
                break;
            case 3:
                // Code 3 is an address pick; a missing coordinate falls back to App.lng or
                // App.lat, the last known position.
                double longitude = data.getDoubleExtra("longitude", App.lng);
                double latitude = data.getDoubleExtra("latitude", App.lat);
                LatLng latLng = new LatLng(latitude, longitude);
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                break;
        }
    }

    /**
     * Compares new data with the markers already on screen. Items whose user or shop id matches an
     * on-screen marker are dropped from objects and their markers are kept; removeMarkers destroys
     * the other markers. For on-screen users A and B and data B and C, the result is C, B's marker
     * stays and A's is destroyed; objects is changed in place.
     */
    public List<Object> clearMarkers(List<Marker> list, List<Object> objects) {
        List<Object> removeObject = new ArrayList<>();
        List<Marker> removeMark = new ArrayList<>();
        // Serialising once and parsing back as NearbyUser or Shop lets ids be compared, with
        // indexes matching those in objects.
        String modelJson = JsonUtil.toJson(objects);
        for (Marker marker : list) {
            if (marker.getObject() instanceof NearbyUser) {
                NearbyUser nearbyUser = (NearbyUser) marker.getObject();
                List nearbyUsers = JsonUtil.getBeanList(modelJson, NearbyUser.class);
                if (nearbyUsers != null)
                    for (int i = 0; i < nearbyUsers.size(); i++) {
                        if (((NearbyUser) nearbyUsers.get(i)).getUserId().equals(nearbyUser.getUserId())) {
                            removeObject.add(objects.get(i));
                            removeMark.add(marker);
                        }
                    }
            }
            if (marker.getObject() instanceof Shop) {
                Shop nearbyUser = (Shop) marker.getObject();
                List shopUsers = JsonUtil.getBeanList(modelJson, Shop.class);
                if (shopUsers != null)
                    for (int i = 0; i < shopUsers.size(); i++) {
                        if (((Shop) shopUsers.get(i)).getShopId().equals(nearbyUser.getShopId())) {
                            removeObject.add(objects.get(i));
                            removeMark.add(marker);
                        }
                    }
            }

        }
        removeMarkers(removeMark, list);
        objects.removeAll(removeObject);
        return objects;
    }


    /**
     * Destroys every marker left in markers after clearList is removed, skipping markers with no
     * object and the one whose object prints as "center". markers itself is changed in place.
     */
    public void removeMarkers(List<Marker> clearList, List<Marker> markers) {
        markers.removeAll(clearList);
        for (Marker marker : markers) {
            if (marker.getObject() != null && !marker.getObject().toString().equals("center"))
                marker.destroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a valid fix. Other codes are only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // The first good fix centres the map, fills tvCity and the shared App city fields,
                // and posts CityChangedEvent. Every good fix calls UserHelp report.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (firstLocation) {
                    initMarker(amapLocation.getLatitude(), amapLocation.getLongitude());
                    firstLocation = false;
                    tvCity.setText(amapLocation.getCity());
                    App.lat = amapLocation.getLatitude();
                    App.lng = amapLocation.getLongitude();
                    App.city.setCityCode(amapLocation.getCityCode());
                    App.city.setCityName(amapLocation.getCity());
                    App.city.setAdCode(amapLocation.getAdCode());
                    EventBus.getDefault().post(new CityChangedEvent(true));
                }
                UserHelp.getInstance().report();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Asks for a fix every 10000 ms (10 s) in high-accuracy mode. The client is started once,
        // and later activate calls only swap the listener.
        mListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(10000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();// 开始定位
        }
    }

    /**
     * 停止定位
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
     * 逆地理编码搜索结束回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Result codes 0 and 1000 both count as success. The leading province and city are cut
        // from the shown address, so "P省C市D区X路" becomes "D区X路".
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                String province = result.getRegeocodeAddress().getProvince();
                String city = result.getRegeocodeAddress().getCity();
                String address = result.getRegeocodeAddress().getProvince() + result.getRegeocodeAddress().getCity();
                int index = addressName.indexOf(address);
                if (index >= 0) {
                    addressName = addressName.substring(index
                            + address.length(), addressName.length());
                }
                // With no city, the province is shown and the full address is kept. Only the city
                // branch updates LocationTask.cityName.
                if (TextUtils.isEmpty(city)) {
                    city = regeocodeAddress.getProvince();
                    addressName = regeocodeAddress.getFormatAddress();
                    tvCity.setText(city);
                    centerText.setText(addressName);
                } else if (!TextUtils.isEmpty(city)) {
                    city = regeocodeAddress.getCity();
                    tvCity.setText(city);
                    LocationTask.cityName=regeocodeAddress.getCity();
                    centerText.setText(addressName);
                }
                // A missing province overrides the branches above, and both texts read 未知.
                if (TextUtils.isEmpty(province)) {
                    city = "未知";
                    tvCity.setText(city);
                    addressName = "未知";
                    centerText.setText(addressName);
                }
            }
        } else {
            toastShow("网络不太给力，再试试吧");
        }
    }

    /**
     * 根据地址搜索经纬度，回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Animates to the first match at zoom 15 and stores its city in LocationTask.cityName; an
        // empty result leaves the map where it is.
        if (rCode == 0 || rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                LocationTask.cityName = address.getCity();
            }
        } else {
            toastShow("网络不太给力，再试试吧");
        }
    }

    /**
     * A city chosen on another screen moves this map by geocoding the name within itself.
     */
    public void onEventMainThread(SelectCitySearchMapEvent event) {
        String cityName = event.getCityName();
        getLatLng(cityName, cityName);
    }

    /**
     * A change in the filter reloads markers around the stored centre without moving the camera.
     */
    public void onEventMainThread(CategoryEvent event) {
        searchMarks();
    }

    public void onEventMainThread(BangDianTypeEvent event) {
        searchMarks();
    }

    public void onEventMainThread(BangDianEvent event) {
        // With an empty keep list, every marker holding an object except "center" is destroyed;
        // the camera-finish load then reruns for the last position.
        removeMarkers(new ArrayList<Marker>(), mAMap.getMapScreenMarkers());
        onCameraChangeFinish(cameraPosition);
    }

    public void searchMarks() {
        if (NearbyUserCallBack == null) {
            addMarkerUtils = new AddMarkerUtil(mAMap);
            NearbyUserCallBack = new HttpCallBackBean<List<Object>>() {
                @Override
                public void onSuccess(HttpResponse response, List<Object> data, int statusCode) {
                    if (data == null)
                        return;
                    // Only items not already on screen get new markers, so repeating a search does
                    // not duplicate them.
                    List<Object> list = clearMarkers(mAMap.getMapScreenMarkers(), data);
                    addMarkerUtils.addMarker(getActivity(), list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (isFinish) return;
                    toastShow(responseString);
                }
            };
        }
        if (NearbyShopCallBack == null)
            NearbyShopCallBack = new HttpCallBackBean<List<Object>>() {
                @Override
                public void onSuccess(HttpResponse response, List<Object> data, int statusCode) {
                    if (response.success && data != null)
                    {
                        List<Object> list = clearMarkers(mAMap.getMapScreenMarkers(), data);
                        addMarkerUtils.addMarker(getActivity(), list);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (isFinish) return;
                    Log.e(TAG, "onFailure: " + responseString);
                    toastShow("网络不太给力，再试试吧");
                }
            };
        String  params = ServiceTagSelectActivity.categoryNames;
        String categoryId = HomeBdListFragment.categoryId;
        if (ContainerFragment.isShowBd)
            UserHelp.getInstance().findNearByShop(categoryId, LocationTask.longitude, LocationTask.latitude, NearbyShopCallBack);
        else
            UserHelp.getInstance().findNearByUsers(params, LocationTask.longitude, LocationTask.latitude, NearbyUserCallBack);
    }

    /**
     * 渲染marker点
     */
    private void renderMarker(List<Object> datas) {
        // Treats the data as shops when its JSON contains shopName, and otherwise parses every
        // item as a NearbyUser. Users without a login name, and the login excluded below, are left
        // off the map. An empty list is still handed to the overlay.
        List<ClusterItem> items = new ArrayList<>();
        if (datas.size()>0){
            String json = JsonUtil.toJson(datas);
            if (json.contains("shopName")){
                List<Shop> shops = JsonUtil.getBeanList(json,Shop.class);
                if (shops==null)
                    return;
                for (Shop shop:shops
                        ) {
                    items.add(new UserItem(new LatLng(shop.getLat(),shop.getLng()),shop.getShopName(),shop));
                }
            }else{
                List<NearbyUser> nearbyUsers = JsonUtil.getBeanList(json,NearbyUser.class);
                if (nearbyUsers==null)
                    return;
                for (NearbyUser item:nearbyUsers
                        ) {
                    if (!StringUtil.isEmpty(item.getLoginName())){
                        switch (item.getLoginName()){
                            // 该账号不在地图上显示
                            case "10000000000":
                                break;
                            default:
                                items.add(new UserItem(new LatLng(item.getLat(),item.getLng()),item.getLoginName(),item));
                        }
                    }
                }
            }
        }
        // The cluster radius is 100 dp converted to pixels. The overlay calls back getDrawAble for
        // icons and onClick for taps.
        if (mClusterOverlay==null){
            mClusterOverlay = new ClusterOverlay(mAMap,items,
                    dp2px(100),
                    getActivity());
            mClusterOverlay.setClusterRenderer(this);
            mClusterOverlay.setOnClusterClickListener(this);
        }else{
            mClusterOverlay.updateClusterItem(items);
        }
    }

    private int dp2px(float dpVal) {
        // Rounds to the nearest pixel, e.g. 100 dp at density 2.625 gives 262.5 + 0.5, which is
        // 263.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public Drawable getDrawAble(int clusterNum, List<Object> items, LatLng center) {
        // Icons are cached per cluster centre and item count. The network reads below run inside
        // this call, so the calling thread waits for them.
        String keyd = center.latitude+"_"+center.longitude+"_"+clusterNum;
        Drawable drawable = mBackDrawAbles.get(keyd);
        if (drawable==null){
            String defaultUrl ="http://img.service.example/serviceCategory/shop_icon.png";
            // A single item uses its portrait, or the default shop icon for a shop, fetched with a
            // 120x120 crop suffix. If the load fails, null is stored, so the next call with the
            // same key tries again.
            if (clusterNum == 1) {
                Object obj =items.get(0);
                String url="";
                if (obj instanceof Shop){
                    url = defaultUrl;
                }else {
                    NearbyUser user =(NearbyUser) obj;
                    url = user.getPortrait();
                }
                InputStream in = null;
                try {
                    in = new URL(App.serverUrl(url+"?imageView2/1/w/120/h/120")).openStream();
                    drawable = Drawable.createFromStream(in, "image.jpg");
                }catch (IOException e) {
                    Log.d("test", e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                // A cluster merges at most its first four images into one bitmap. Empty URLs and
                // failed loads are skipped, so the merged image may hold fewer.
                List<Bitmap> bitmaps = new ArrayList<>();
                for (int i=0;i<items.size()&&i<4;i++)
                {
                    String url="";
                    Object object = items.get(i);
                    if (object instanceof Shop){
                        url = defaultUrl;
                    }else {
                        NearbyUser user =(NearbyUser) object;
                        url=user.getPortrait();
                    }
                    if (!StringUtil.isEmpty(url)){
                        Bitmap bitmap = ImageUtil.getImageByUrl(url+"?imageView2/1/w/120/h/120");
                        if (bitmap!=null)
                            bitmaps.add(bitmap);
                    }
                }
                drawable =new BitmapDrawable(ImageUtil.mergeImage(bitmaps.toArray(new Bitmap[]{})));
            }
            mBackDrawAbles.put(keyd,drawable);
        }
        return drawable;
    }


    private Bitmap drawCircle(int radius, int color) {
        // The bitmap is a square 2 * radius wide, e.g. radius 20 gives 40x40, filled with a disc
        // of the given colour.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF rectf = new RectF(0, 0, radius * 2, radius * 2);
        paint.setColor(color);
        canvas.drawArc(rectf, 0, 360, true, paint);
        return bitmap;
    }



    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        // Zooms so that every item in the tapped cluster fits on screen, with zero padding.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(ClusterItem clusterItem : clusterItems){
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,0));
    }


}
