/*
 * Runs the home screen: a map centred on the device position with markers for nearby servants and
 * red packets, a row of need categories, a notice banner and a left drawer showing the signed-in
 * user's profile. onCreate binds the views, sets up the map, geocoder and location client,
 * registers two broadcast receivers and starts the network, notice, version, user and config
 * requests. onResume forwards the map lifecycle, retries the nearby requests and locks or unlocks
 * the drawer by the "is_login" preference. needModel is the shared state: it carries position,
 * city and category into requests and into the intents for later screens. The flags locationDone,
 * mapReady and nearbyReady hold back nearby requests and navigation until location and map are
 * usable.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.config.ApiUrls;
import com.syretec.didon.config.AppConfig2;
import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.http.api.RequestManager;
import com.syretec.didon.model.NearHelperReq;
import com.syretec.didon.model.NearRedResp;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.NeedyModel;
import com.syretec.didon.model.NoticeModel;
import com.syretec.didon.model.RedPacketConfig;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.ui.custom.CircleImageView;
import com.syretec.didon.ui.custom.FlowRadioGroup;
import com.syretec.didon.ui.custom.InputView;
import com.syretec.didon.ui.custom.RecordButton;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.FirstRunUtil;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.Logger;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.util.UpdateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the views that bindViews registers with this as listener and routes them by
 * view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed whole to the notice dialog on a banner tap; onClick reads entry 0's publishTime as
	 * the latest read time, so it must not be empty by then.
	 */
	List<NoticeModel> noticeList;

	List<NearRedResp> redPacketList;

	List<ServantModel> servantList;

	private MapView mapView;

	BaiduMap baiduMap;

	private LocationClient locationClient;

	GeoCoder geoCoder;

	TextView titleTextView;

	ProgressBar locateProgressBar;

	private ImageView arrowImage;

	TextView nearbyEmptyText;

	ProgressBar nearbyProgressBar;

	TextView hintTextView;

	/**
	 * Created in onCreate before anything reads it; supplies staffLat/staffLon, userCityName and
	 * needyCatalog to the nearby requests, cityName to the search screen, and travels whole as the
	 * "need" extra.
	 */
	NeedModel needModel;

	Context appContext;

	/**
	 * Cleared by requestLocation; isLocationReady needs it true together with mapReady.
	 */
	boolean locationDone;

	/**
	 * Needed by both refreshNearby and loadNearbyRedPackets; resetNearbyLoading clears it, which
	 * stops both until it is set again.
	 */
	boolean mapReady;

	/**
	 * Second gate of refreshNearby; the red packet request alone ignores it.
	 */
	boolean nearbyReady;

	HorizontalScrollView needyScrollView;

	RadioGroup needyRadioGroup;

	FrameLayout filterLayout;

	FrameLayout noticeLayout;

	private ProgressBar filterProgressBar;

	private ImageButton filterImageButton;

	FlowRadioGroup flowRadioGroup;

	View flowContainer;

	ImageView noticeIconImage;

	CheckBox filterCheckBox;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity.
	 */
	private BroadcastReceiver appActionReceiver = new AppActionReceiver(this);

	/**
	 * Starts at 0, so the first back press always takes the toast branch of onBackPressed.
	 */
	private long lastBackPressTime;

	InputView inputView;

	DrawerLayout drawerLayout;

	private CheckBox voiceCheckBox;

	EditText inputEditText;

	RecordButton recordButton;

	private CircleImageView avatarImageView;

	private TextView honoraryTextView;

	private TextView mobileTextView;

	TextView drawerItemTextView;

	private TextView messageCountTextView;

	private View messageBadgeView;

	private View wifiTipView;

	boolean noticesLoading;

	private BDLocationListener locationListener;

	/**
	 * Indexed directly by UserInfoModel.getUserHonoraryLevel(), so levels map to positions 0 to 4
	 * in this order.
	 */
	private static final int[] honoraryTitleIds = { R.string.junior_servant,
			R.string.intermediate_servant, R.string.senior_servant,
			R.string.junior_helper, R.string.senior_helper, };

	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity;
	 * onDestroy removes the pending refreshRunnable from it.
	 */
	Handler handler = new Handler();

	BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(
			this);
	RadioGroup.OnCheckedChangeListener needyCheckedListener = new NeedyCheckedListener(
			this);

	private View.OnClickListener drawerClickListener = new DrawerClickListener(this);

	Runnable refreshRunnable = new RefreshTask(this);

	/**
	 * Registered through LocalBroadcastManager, so it only hears ACTION_NOTICE sent within this
	 * process.
	 */
	private BroadcastReceiver noticeBroadcast = new NoticeReceiver(this);

	/**
	 * Uses the context-wide registerReceiver, so it also gets the system connectivity broadcast
	 * alongside the app's login, logout, user, message, order and need actions.
	 */
	private void registerActionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(BroadcastActions.ACTION_LOGIN);
		intentFilter
				.addAction(BroadcastActions.ACTION_LOGOUT);
		intentFilter
				.addAction(BroadcastActions.ACTION_USER_INFO_CHANGED);
		intentFilter
				.addAction(BroadcastActions.ACTION_NEW_MESSAGE);
		intentFilter
				.addAction(BroadcastActions.ACTION_ORDER_CHANGED);
		intentFilter
				.addAction(BroadcastActions.ACTION_NEED_CHANGED);
		intentFilter
				.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(appActionReceiver, intentFilter);
	}

	private void unregisterActionReceiver() {
		unregisterReceiver(appActionReceiver);
	}

	/**
	 * Kept apart from the action receiver because notices arrive through the local broadcast
	 * manager, and onDestroy unregisters it there.
	 */
	private void registerNoticeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_NOTICE);
		LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(this);
		mManager.registerReceiver(noticeBroadcast, filter);
	}

	/**
	 * Clearing mapReady makes refreshNearby and loadNearbyRedPackets return without requesting
	 * until the flag is set true again; the spinner replaces the empty text meanwhile.
	 */
	void resetNearbyLoading() {
		mapReady = false;
		nearbyEmptyText.setVisibility(View.GONE);
		nearbyProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call queues one more run of refreshRunnable after 1000 ms; earlier queued runs are not
	 * removed here.
	 */
	void scheduleRefresh() {
		handler.postDelayed(refreshRunnable, 1000);
	}

	/**
	 * Moves the arrow from its place up by half its own height over 150 ms; with no fill-after it
	 * snaps back when done.
	 */
	void animateArrow() {
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
		ta.setDuration(150);
		arrowImage.startAnimation(ta);
	}

	/**
	 * The city comes from the located userCityName; without it no login screen opens. Request code
	 * 6 is handled in onActivityResult after a successful login.
	 */
	void goToLogin() {
		if (TextUtils.isEmpty(needModel.userCityName)) {
			ToastUtil.show("无法获取城市，请重新定位");
		} else {
			Intent intent = new Intent(appContext, LoginActivity.class);
			intent.putExtra("cityName", needModel.userCityName);
			startActivityForResult(intent, 6);
		}
	}

	/**
	 * Only runs when both mapReady and nearbyReady are true; the spinner is shown again only if
	 * hidden, then the servant query for the chosen category and city is sent, followed by the red
	 * packet query.
	 */
	void refreshNearby() {
		if (mapReady && nearbyReady) {
			if (nearbyProgressBar.getVisibility() != View.VISIBLE) {
				nearbyProgressBar.setVisibility(View.VISIBLE);
				nearbyEmptyText.setVisibility(View.GONE);
			}
			NearHelperReq req = new NearHelperReq();
			req.lat = needModel.staffLat;
			req.lon = needModel.staffLon;
			req.needyCatalog = needModel.needyCatalog;
			req.cityName = needModel.userCityName;
			ApiClient.getNearbyServants(req,
					new NearbyServantCallback(this),
					this);
			loadNearbyRedPackets();
		}
	}

	/**
	 * Asks only by staffLat/staffLon, with no category or city, and depends on mapReady alone.
	 */
	private void loadNearbyRedPackets() {
		if (mapReady) {
			NearHelperReq req = new NearHelperReq();
			req.lat = needModel.staffLat;
			req.lon = needModel.staffLon;
			ApiClient.getNearbyRedPackets(req, new NearbyRedCallback(this), this);
		}
	}

	/**
	 * Returns false and shows a long toast until both location and map are ready; callers just
	 * skip their action.
	 */
	boolean isLocationReady() {
		if (locationDone && mapReady) {
			return true;
		} else {
			ToastUtil.showLong("定位中，请稍候...");
			return false;
		}
	}

	private void loadConfig() {
		ApiClient.getConfig(new ConfigCallback(this), this);
	}

	/**
	 * needyType is fixed at 0; the user's own position goes to userLon/userLat, while the packet
	 * position is taken from staffLon/staffLat. basePrice is the static value populateNeedyButtons
	 * copies from a category 4 entry, so it stays at its default until a catalogue holding one has
	 * been shown.
	 */
	RedPacketConfig buildRedPacketConfig(NeedModel m) {
		RedPacketConfig config = new RedPacketConfig();
		config.needyType = 0;
		config.areaName = m.areaName;
		config.cityName = m.cityName;
		config.where = m.where;
		// position
		config.userLon = m.userLon;
		config.userLat = m.userLat;
		// red
		config.redLon = m.staffLon;
		config.redLat = m.staffLat;
		// price
		config.basePrice = AppConfig2.basePrice;
		return config;
	}

	void moveMapTo(double latitude, double longitude) {
		moveMapToLatLng(new LatLng(latitude, longitude));
	}

	/**
	 * Copies the current map status and changes only the tilt, so zoom and centre stay as they
	 * were; the change is animated.
	 */
	private void setMapOverlook(int angleDegrees) {
		MapStatus mapStatus = baiduMap.getMapStatus();
		MapStatus newMapStatus = new MapStatus.Builder(mapStatus).overlook(
				angleDegrees).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(newMapStatus);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * Scales the drawable to a 16 dp height while keeping its aspect ratio. Example: if dip2px
	 * gives 32 px for an icon of 96 by 48, scale is 48 / 32 = 1.5 and width is 96 / 1.5 = 64, so
	 * bounds become 64 by 32.
	 */
	private void setButtonIcon(final Drawable iconDrawable,
			final Button button) {
		// ensure height
		int height = DeviceUtil.dip2px(appContext, 16);

		// recalculate width
		double scale = iconDrawable.getIntrinsicHeight() / (double) height;
		int width = (int) (iconDrawable.getIntrinsicWidth() / scale);

		iconDrawable.setBounds(0, 0, width, height);
		button.setCompoundDrawables(iconDrawable, null, null, null);
	}

	/**
	 * Casts every child to Button with a NeedyModel tag, so it fits only groups filled by
	 * populateNeedyButtons; each button whose model icon string equals icon gets the drawable.
	 */
	void setIconForNeedy(Drawable iconDrawable, RadioGroup radioGroup,
			String icon) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			Button button = (Button) radioGroup.getChildAt(i);
			NeedyModel m = (NeedyModel) button.getTag();
			if (icon.equals(m.icon)) {
				setButtonIcon(iconDrawable, button);
			}
		}
	}

	/**
	 * Skips children that are not RadioButtons, such as the plain buttons made for categories 3
	 * and 4, and checks only the first radio found; nothing happens if there is none.
	 */
	void checkFirstRadio(RadioGroup radioGroup) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View child = radioGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				radioGroup.check(child.getId());
				break;
			}
		}
	}

	/**
	 * Rebuilds the group from scratch. Category 3 and 4 entries become plain buttons with their
	 * own click handlers and are never checked; every other entry becomes a RadioButton. A
	 * category 4 entry also writes its price into the static base price, so with several such
	 * entries the last one wins.
	 */
	void populateNeedyButtons(RadioGroup radioGroup,
			List<NeedyModel> entries) {
		radioGroup.removeAllViews();
		for (int i = 0; i < entries.size(); i++) {
			NeedyModel model = entries.get(i);
			Button button;
			switch (model.needyCatalog) {
			case 3:
				button = (Button) LayoutInflater.from(appContext).inflate(
						R.layout.entry_need_class, null);
				button.setOnClickListener(new NeedyTypeClickListener(this,
						model));
				break;
			case 4:
				AppConfig2.basePrice = model.price;
				button = (Button) LayoutInflater.from(appContext).inflate(
						R.layout.entry_need_class, null);
				button.setOnClickListener(new PriceClickListener(this));
				break;
			default:
				button = (RadioButton) LayoutInflater.from(appContext)
						.inflate(R.layout.entry_need, null);
				button.setOnClickListener(new NeedyClickListener(this));
				((RadioButton) button)
						.setOnCheckedChangeListener(new NeedyCheckedChangeListener(
								this));
				break;
			}

			// set icon
			setButtonIcon(appContext.getResources().getDrawable(
					R.drawable.icon_need_ondemand), button);

			// Ids are the list positions 0 to n-1, which is what getSelectedNeedy looks up, and
			// the tag keeps the model for later reads.
			button.setId(i);
			button.setText(model.content);
			button.setTag(model);
			radioGroup.addView(button);
		}
	}

	/**
	 * Shows the unfilled string for both null and empty values.
	 */
	private void setTextOrDefault(TextView textView, String value) {
		if (!TextUtils.isEmpty(value)) {
			textView.setText(value);
		} else {
			textView.setText(R.string.unfilled);
		}
	}

	private void moveMapToLatLng(LatLng ll) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * A null model only toasts; otherwise the model is stored on the application first, then
	 * portrait, mobile and honorary title are shown, falling back to the default avatar when there
	 * is no portrait.
	 */
	private void showUserInfo(UserInfoModel userInfo) {
		if (userInfo == null) {
			ToastUtil.show(R.string.load_user_data_failed);
		} else {
			DDApplication.getInstance().setUserInfo(userInfo);
			if (userInfo.portrait != null) {
				ImageLoader2.getInstance().displayImage(userInfo.portrait,
						avatarImageView);
			} else {
				avatarImageView.setImageResource(R.drawable.default_author);
			}
			setTextOrDefault(mobileTextView, userInfo.mobile);
			String honoraryTitle = getString(honoraryTitleIds[userInfo
					.getUserHonoraryLevel()]);
			setTextOrDefault(honoraryTextView, honoraryTitle);
		}
	}

	/**
	 * Cancels any request still tagged "queryNotices" before sending, so only the newest one stays
	 * in flight; with an empty city it cancels and sends nothing.
	 */
	void loadNotices(String userCityName, boolean loadMore) {
		RequestManager.getInstance().cancelRequests("queryNotices");
		if (!TextUtils.isEmpty(userCityName)) {
			ApiClient.getNotices(2, userCityName, 0, 10,
					new NoticesCallback(this, loadMore), "queryNotices");
		}
	}

	/**
	 * Builds the image address from the base URL plus the entry's activityImage; the callback is
	 * given the index, the list and loadMore, so whatever continues the loading has all three.
	 */
	void loadNoticeImage(final List<NoticeModel> data,
			final int loadIndex, final boolean loadMore) {
		ImageLoader.getInstance().loadImage(
				ApiUrls.getBaseUrl() + data.get(loadIndex).activityImage,
				ImageLoader2.getInstance().getDefaultOptions(),
				new NoticeImageCallback(this, loadIndex, data, loadMore));
	}

	/**
	 * Finds the checked RadioButton by the id populateNeedyButtons assigned and returns the model
	 * stored in its tag.
	 */
	NeedyModel getSelectedNeedy(RadioGroup radioGroup) {
		int checkedId = radioGroup.getCheckedRadioButtonId();
		RadioButton checkRb = (RadioButton) radioGroup.findViewById(checkedId);
		return (NeedyModel) checkRb.getTag();
	}

	/**
	 * Skipped for an empty or null city name.
	 */
	void loadNeedCatalog(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			ApiClient.getNeedCatalog(cityName,
					new NeedCatalogCallback(this),
					this);
		}
	}

	void loadOrderStatus(String orderId) {
		ApiClient.getOrderStatus(orderId, new OrderStatusCallback(this), this);
	}

	/**
	 * Starts one image load per model whose icon is not empty, each with its own callback holding
	 * that model; the red marker drawable is passed as the display options' placeholder resource.
	 */
	void loadNeedyIcons(final List<NeedyModel> realData) {
		// loop through model to load icon
		final DisplayImageOptions options = ImageLoader2.getOptions(R.drawable.icon_marker_red);
		for (int i = 0; i < realData.size(); i++) {
			final NeedyModel model = realData.get(i);
			if (!TextUtils.isEmpty(model.icon)) {
				String url = ApiUrls.getBaseUrl() + model.icon;
				ImageLoader.getInstance().loadImage(url, options,
						new NeedyIconCallback(this, model));
			}
		}
	}

	void showHelpDialog() {
		DialogHelper
				.getInstance()
				.showConfirm(this, "温馨提示",
						"您有正在进行中的帮助，请到“我发出的帮助”中查看", "查看", "取消",
						new HelpDialogListener(this));
	}

	/**
	 * The order alarm starts only for a logged-in user; onDestroy cancels it.
	 */
	void refreshLoginSession() {
		if (PrefsUtil.getBoolean("is_login", false)) {
			DDApplication.getInstance().startOrderAlarm();
		}
	}

	/**
	 * Shows the settings prompt only when no network is available; otherwise does nothing.
	 */
	private void checkNetwork() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			DialogHelper
					.getInstance()
					.showConfirm(this, "温馨提示",
							"网络未连接，请检查WiFi或数据是否开启！", "设置", "取消",
							new NetworkDialogListener(this));
		}
	}

	/**
	 * Requested only when logged in; the fixed arguments are passed through as they stand.
	 */
	private void loadNoticeList() {
		if (PrefsUtil.getBoolean("is_login", false)) {
			ApiClient.getNoticeList(0, 1, "desc",
					null, null, null, "12,21", new NoticeListCallback(
							this), this);
		}
	}

	/**
	 * Shows the cached profile first through loadUserInfo, then asks the server for a fresh copy.
	 */
	void refreshUserData() {
		if (PrefsUtil.getBoolean("is_login", false)) {
			loadUserInfo();
			ApiClient.getUserInfo(new UserInfoCallback(this), this);
		}
	}

	/**
	 * geoCoderListener is a field initialiser, so it already exists when onCreate calls this,
	 * though it is declared below.
	 */
	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
	}

	OnGetGeoCoderResultListener geoCoderListener = new GeoCodeListener(this);

	/**
	 * Requests bd09ll coordinates with GPS and address results; the listener is registered before
	 * start so no result is missed, and onDestroy unregisters it before stopping.
	 */
	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());

		locationListener = new LocationReceiver(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Turns off scale and zoom controls, enables the my-location layer with a custom marker, sets
	 * zoom 14 at once and then animates a tilt of -45 degrees.
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		baiduMap.setOnMarkerClickListener(markerClickListener);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.redpacket_tip);

		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker));
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		setMapOverlook(-45);
	}

	BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(
			this);

	/**
	 * The drawer toggle, location input, vehicle button, location progress view, notice layout and
	 * input field all report to onClick; other widgets get dedicated listeners built with this
	 * activity.
	 */
	private void bindViews() {
		findViewById(R.id.iv_drawer_controller).setOnClickListener(this);
		findViewById(R.id.layout_locate_input).setOnClickListener(this);
		findViewById(R.id.vehicle).setOnClickListener(this);
		findViewById(R.id.locateProgressBar).setOnClickListener(this);

		noticeIconImage = (ImageView) findViewById(R.id.ib_notice);

		noticeLayout = (FrameLayout) findViewById(R.id.layout_notice);
		noticeLayout.setOnClickListener(this);

		locateProgressBar = (ProgressBar) findViewById(R.id.reloadProgress);
		nearbyEmptyText = (TextView) findViewById(R.id.nearbyEmptyText);
		nearbyProgressBar = (ProgressBar) findViewById(R.id.conductorProgress);
		arrowImage = (ImageView) findViewById(R.id.clickHint);

		// input location
		titleTextView = (TextView) findViewById(R.id.tv_title);

		hintTextView = (TextView) findViewById(R.id.txtHint);

		inputView = (InputView) findViewById(R.id.inputView);
		inputEditText = (EditText) findViewById(R.id.et_input);

		inputEditText.setOnClickListener(this);

		recordButton = (RecordButton) findViewById(R.id.rb_record);
		recordButton.setSavePath("audio");
		recordButton.setOnFinishedRecordListener(new RecordFinishedListener(
				this));

		voiceCheckBox = (CheckBox) findViewById(R.id.cb_voice);
		CompoundButton.OnCheckedChangeListener changeListener = new VoiceCheckListener(this);
		voiceCheckBox.setOnCheckedChangeListener(changeListener);

		// dynamic need classification
		needyScrollView = (HorizontalScrollView) findViewById(R.id.needyScrollView);
		needyRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// needy container
		flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flowRadioGroup);
		flowContainer = findViewById(R.id.flowLayoutContainer);

		filterLayout = (FrameLayout) findViewById(R.id.filterLayout);
		filterProgressBar = (ProgressBar) findViewById(R.id.filterProgressBar);
		filterImageButton = (ImageButton) findViewById(R.id.filterImageButton);
		filterImageButton.setOnClickListener(new FilterClickListener(this));

		filterCheckBox = (CheckBox) findViewById(R.id.filterCheckBox);
		filterCheckBox.setOnCheckedChangeListener(new FilterCheckListener(this));
	}

	/**
	 * Each drawer entry shares one click listener, which has to tell them apart by view.
	 */
	private void bindDrawerViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		honoraryTextView = (TextView) findViewById(R.id.tv_honorary);
		mobileTextView = (TextView) findViewById(R.id.tv_mobile);
		avatarImageView = (CircleImageView) findViewById(R.id.profile_image);

		findViewById(R.id.layout_info).setOnClickListener(drawerClickListener);
		findViewById(R.id.layout_edit).setOnClickListener(drawerClickListener);
		findViewById(R.id.layout_team).setOnClickListener(drawerClickListener);
		findViewById(R.id.layout_wallet).setOnClickListener(drawerClickListener);
		findViewById(R.id.layout_password).setOnClickListener(drawerClickListener);
		findViewById(R.id.ib_support).setOnClickListener(drawerClickListener);
		findViewById(R.id.btn_launch_help).setOnClickListener(drawerClickListener);
		findViewById(R.id.btn_received_help).setOnClickListener(drawerClickListener);
		findViewById(R.id.btn_messages).setOnClickListener(drawerClickListener);

		drawerItemTextView = (TextView) findViewById(R.id.tv_logined);
		messageCountTextView = (TextView) findViewById(R.id.tv_message_count);

		messageBadgeView = findViewById(R.id.iv_message_badge);

		wifiTipView = findViewById(R.id.iv_wifi_tip);
	}

	/**
	 * The tip is visible whenever UpdateUtil.getVersionCode returns anything other than 0.
	 */
	void updateWifiTip() {
		int updateCode = UpdateUtil.getVersionCode(this);
		wifiTipView.setVisibility(updateCode != 0 ? View.VISIBLE : View.GONE);
	}

	private void checkVersionOnResume() {
		requestVersionCheck();
	}

	private void requestVersionCheck() {
		ApiClient.checkVersion(new VersionCheckCallback(this, appContext),
				this);
	}

	void openOrderList() {
		startActivity(new Intent(appContext, OrderListActivity.class));
	}

	/**
	 * Clears locationDone before asking, so isLocationReady refuses until that flag is set true
	 * again.
	 */
	void requestLocation() {
		locateProgressBar.setVisibility(View.VISIBLE);
		locationDone = false;
		locationClient.requestLocation();
	}

	/**
	 * The input type is copied from the input view at tap time, so the chooser receives the
	 * current mode inside needModel.
	 */
	void openVehicleChooser() {
		if (isLocationReady()) {
			needModel.needyType = inputView.getInputType();
			Intent intent = new Intent(MainActivity.this,
					ChooseVehicleActivity.class);
			intent.putExtra("need", needModel);
			startActivity(intent);
		}
	}

	/**
	 * The last fetch time is stored under the version URL key. Example: a stored 0 means never
	 * fetched, the difference exceeds 3,600,000 ms and a new request goes out; a fetch 10 minutes
	 * ago falls in the else branch and checkUpdate runs without a server call.
	 */
	private void checkVersionIfStale() {
		long versionCacheTime = PrefsUtil.getLong("http_cache_time",
				ApiUrls.getBaseUrl() + "base/version/user/android", 0);
		// re-request at most once an hour
		if (System.currentTimeMillis() - versionCacheTime > 3600000L) {
			Logger.d("checkVersionImmediately", "new_request");
			ApiClient.getVersion(new VersionCallback(this),
					this);
		} else {
			Logger.d("checkVersionImmediately", "cache");
			UpdateUtil.checkUpdate(this, null);
		}
	}

	/**
	 * Zero unread hides both the count and the badge and blanks the text; any other count shows
	 * both.
	 */
	void updateMessageBadge() {
		int unread = PrefsUtil.getUnreadCount(this);
		Log.e("MainActivity", "updateMessageIndViews, count=" + unread);
		if (unread == 0) {
			messageCountTextView.setText("");
			messageCountTextView.setVisibility(View.INVISIBLE);
			messageBadgeView.setVisibility(View.GONE);
		} else {
			messageCountTextView.setText(String.valueOf(unread));
			messageCountTextView.setVisibility(View.VISIBLE);
			messageBadgeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * position holds longitude at index 0 and latitude at index 1. Each marker carries a bundle
	 * with type "red" and the packet itself, so marker click handling can tell it from servant
	 * markers; existing markers are not cleared here.
	 */
	protected void addRedPacketMarkers(List<NearRedResp> data) {
		// add marker
		final BitmapDescriptor iconRed = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker_red);

		for (NearRedResp m : data) {
			LatLng ptTarget = new LatLng(m.position[1], m.position[0]);
			MarkerOptions option = new MarkerOptions().position(ptTarget);
			option.icon(iconRed);
			Overlay overlay = baiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("type", "red");
			bundle.putSerializable("red", m);
			overlay.setExtraInfo(bundle);
		}
	}

	/**
	 * Gender -1 gets the female icon and every other value the male one; each marker is tagged
	 * with type "servant" and the model.
	 */
	protected void addServantMarkers(List<ServantModel> servants) {
		final List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		final BitmapDescriptor iconMale = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker_male);
		final BitmapDescriptor iconFemale = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marker_female);
		for (ServantModel s : servants) {
			// add helpers
			LatLng ptTarget = new LatLng(s.position[1], s.position[0]);
			MarkerOptions option = new MarkerOptions().position(ptTarget);
			if (s.gender == -1) {
				option.icon(iconFemale);
			} else {
				option.icon(iconMale);
			}
			Overlay overlay = baiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("type", "servant");
			bundle.putSerializable("servant", s);
			overlay.setExtraInfo(bundle);
			options.add(option);
		}
	}

	/**
	 * Reads only the request cache with no network call; when nothing is cached the views stay as
	 * they are.
	 */
	protected void loadUserInfo() {
		String cacheKey = "http://api.jb669.cn/api/users/myInfo";
		final UserInfoModel userInfo = (UserInfoModel) RequestManager
				.getCachedObject(cacheKey, new UserInfoTypeToken(this).getType());
		if (userInfo != null) {
			showUserInfo(userInfo);
		}
	}

	/**
	 * Ignored unless the result is RESULT_OK. Code 1 comes from the search screen and falls back
	 * to 0 for missing coordinates; code 5 shows the stored profile; code 6 follows goToLogin.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// input a location
				moveMapTo(data.getDoubleExtra("latitude", 0),
						data.getDoubleExtra("longitude", 0));
				break;
			case 5:
				// modify user data
				UserInfoModel userInfo = DDApplication.getInstance()
						.getUserInfo();
				if (userInfo != null) {
					showUserInfo(userInfo);
				}
				break;
			case 6:
				// after login
				Log.e("MainActivity", "onactivityResult, after login");
				updateWifiTip();
				loadNoticeList();
				break;
			}
		}
	}

	/**
	 * An open drawer is closed first. Otherwise two presses within 2000 ms leave: a press at t
	 * shows the toast, one at t+1500 exits, while one at t+2500 shows the toast again and restarts
	 * the window.
	 */
	@Override
	public void onBackPressed() {
		// if drawer opened , close it
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawers();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.show(R.string.press_again_close);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Missing city stops the search screen from opening. For the input field, a first run only
	 * shows the tip; later taps go to the vehicle chooser or to login depending on "is_login".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_locate_input:
			if (TextUtils.isEmpty(needModel.cityName)) {
				ToastUtil.show("无法获取城市，请重新定位");
				break;
			}
			Intent intent = new Intent(this, SearchActivity.class);
			if (!TextUtils.isEmpty(needModel.cityName)) {
				intent.putExtra("city", needModel.cityName);
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.et_input:
			if (!FirstRunUtil.isFirstRun(this, "release_need",
					R.layout.popup_release_need_tip)) {
				if (PrefsUtil.getBoolean("is_login", false)) {
					openVehicleChooser();
				} else {
					goToLogin();
				}
			}
			break;
		case R.id.iv_drawer_controller:
			if (PrefsUtil.getBoolean("is_login", false)) {
				drawerLayout.openDrawer(Gravity.LEFT);
				updateWifiTip();
			} else {
				goToLogin();
			}
			break;
		case R.id.locateProgressBar:
			requestLocation();
			break;
		case R.id.vehicle:
			if (isLocationReady()) {
				Intent intent2 = new Intent(this, NearbyWorkersActivity.class);
				intent2.putExtra("need", needModel);
				startActivity(intent2);
			}
			break;
		case R.id.layout_notice:
			DialogHelper.getInstance().showNotice(this, noticeList);
			noticeIconImage.setBackgroundResource(R.drawable.icon_red_arrow);
			// mark latest read time
			PrefsUtil.putLong("latest_notice_time",
					Long.valueOf(noticeList.get(0).publishTime));
			break;
		default:
			break;
		}
	}

	/**
	 * appContext and needModel are set before anything uses them, and drawer views are bound
	 * before refreshUserData so the profile views exist when cached data is shown. initMap runs
	 * before initLocation, so baiduMap exists when the location client starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		appContext = this;
		needModel = new NeedModel();

		registerNoticeReceiver();
		registerActionReceiver();

		bindDrawerViews();

		bindViews();

		initMap();

		// init geo-coder
		initGeoCoder();

		// init bd location
		initLocation();

		// check networking environment
		checkNetwork();

		// load notices
		loadNoticeList();

		// check version data
		checkVersionIfStale();

		// load user basic info
		refreshUserData();

		// refresh login session
		refreshLoginSession();

		// load config
		loadConfig();
	}

	/**
	 * Stops location updates and removes the queued refresh before tearing down the geocoder and
	 * map, then unregisters both receivers and cancels the order alarm; super runs last.
	 */
	@Override
	protected void onDestroy() {
		// baidu destroy
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		handler.removeCallbacks(refreshRunnable);

		geoCoder.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				noticeBroadcast);
		unregisterActionReceiver();

		DDApplication.getInstance().cancelOrderAlarm();

		super.onDestroy();
	}

	/**
	 * The map view needs the activity's pause forwarded to it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Retries the nearby requests on each return to the screen. A logged-out user gets the drawer
	 * closed and locked; a logged-in one gets it unlocked, a version check and a fresh message
	 * badge.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		refreshNearby();

		if (!PrefsUtil.getBoolean("is_login", false)) {
			drawerLayout.closeDrawers();
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			checkVersionOnResume();
			updateMessageBadge();
		}
	}
}
