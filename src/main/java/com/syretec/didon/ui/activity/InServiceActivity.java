/*
 * Shows one order while it is being served. The order is read from saved state or the launching
 * intent. onCreate then requests the helper's profile, builds the views, sets up the map on the
 * order's user coordinates, registers a receiver for order broadcasts and posts a polling task.
 * The order's orderState decides which bottom buttons appear and what each click does. Tips and
 * complaint results come back through onActivityResult and change the same order object that
 * onSaveInstanceState writes out. Several package-visible methods, such as bindServantInfo,
 * showWorkPath and markCompleted, are never called in this class; they can be reached by the
 * helper objects it builds with a reference to itself.
 */
package com.syretec.didon.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.http.api.RequestManager;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.Logger;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.model.WorkPathModel;
import com.syretec.didon.ui.custom.MultipleOrientationSlidingDrawer;
import com.syretec.didon.ui.custom.TitleBar;

import java.io.File;

public class InServiceActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	MultipleOrientationSlidingDrawer drawer;
	Button actionButton;
	Button complainButton;
	LinearLayout bottomLayout;

	/**
	 * The order on screen. It is read in onCreate, changed in place by state changes, tips and
	 * complaints, and saved again in onSaveInstanceState.
	 */
	OrderModel order;

	/**
	 * Stays null until the helper-info reply sets it; showLocationMarker and the comment-list
	 * click both check for null first.
	 */
	ServantModel servant;

	private TitleBar titleBar;

	private BaiduMap baiduMap;
	private MapView mapView;

	/**
	 * Both are created with the activity; pollTask is posted once in onCreate and removed in
	 * onDestroy.
	 */
	Handler handler = new Handler();
	Runnable pollTask = new PollRunnable(this);

	/** 服务者信息 */
	final void bindServantInfo() {
		// The pin starts at the helper position stored on the order; for states 12 and 23 the
		// work-path reply can move it to the route's last point.
		showLocationMarker(order.acceptStaffLat, order.acceptStaffLon);

		/** 刷新服务者工作路线 */
		switch (order.orderState) {
		// Only states 12 and 23 fetch the helper's route here; markCompleted also fetches it after
		// switching to 12.
		case 12:
		case 23:
			loadWorkPath();
			break;

		default:
			break;
		}

		ImageView headImage = (ImageView) findViewById(R.id.iv_head);
		TextView nameText = (TextView) findViewById(R.id.tv_name);
		RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_starts);
		TextView helperCountText = (TextView) findViewById(R.id.tv_times);
		ImageButton helperButton = (ImageButton) findViewById(R.id.ib_view_helper);

		ImageLoader2.getInstance().displayAvatar(servant.portrait, headImage);
		nameText.setText(DeviceUtil.formatName(servant.realName, servant.gender));
		// The rating bar shows half the star value, e.g. a star of 9 gives 4.5.
		ratingBar.setRating(servant.star / 2f);
		helperCountText.setText("帮助" + servant.totalReceiveOrderNum + "次");

		helperButton.setOnClickListener(new ShowHelpersListener(this));
	}

	/** 绑定地图标注 */
	private void showLocationMarker(double lat, double lng) {
		// Nothing is drawn until servant is known, because the icon depends on gender: -1 gets the
		// female pin, any other value the male pin.
		if (servant != null) {
			BitmapDescriptor mapPinMale = BitmapDescriptorFactory
					.fromResource(R.drawable.map_pin_male);
			BitmapDescriptor mapPinFemale = BitmapDescriptorFactory
					.fromResource(R.drawable.map_pin_female);

			LatLng point = new LatLng(lat, lng);
			MarkerOptions options = new MarkerOptions().position(point);

			if (servant.gender == -1) {
				options.icon(mapPinFemale);
			} else {
				options.icon(mapPinMale);
			}

			// Clearing every overlay first keeps at most one marker on the map.
			baiduMap.clear();
			baiduMap.addOverlay(options);
		}
	}

	/** 工作轮径 */
	void showWorkPath(WorkPathModel pathResp) {
		// Labels come from the path summary; a null or empty path keeps the pin where it was.
		workTimeText.setText(pathResp.calculate.workTime);
		workMileageText.setText(pathResp.calculate.workMileage + "km");

		if (pathResp.workPath != null && pathResp.workPath.size() > 0) {
			// Uses the last point, e.g. a 5-point path puts the pin at index 4.
			showLocationMarker(
					pathResp.workPath.get(pathResp.workPath.size() - 1).latitude,
					pathResp.workPath.get(pathResp.workPath.size() - 1).longitude);
		}
	}

	/** 显示追加的小费 */
	private void showTip(int tip) {
		// A zero tip leaves the label's existing text unchanged.
		if (tip != 0) {
			tipText.setText(String.format(getString(R.string.paid_value), tip));
		}
	}

	private void loadServant() {
		// onDestroy cancels requests for this same activity object through RequestManager.
		ApiClient.getServantInfo(order.staffId, new ServantInfoCallback(this, this), this);
	}

	private void updateMyLocation() {
		// The location dot uses the order's user coordinates, not the device position, and the map
		// is animated there.
		MyLocationData locData = new MyLocationData.Builder()
				.latitude(order.userLat).longitude(order.userLon).build();
		baiduMap.setMyLocationData(locData);

		// 路径未加载前，地图中心定位到发布者位置
		LatLng ll = new LatLng(order.userLat, order.userLon);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
		baiduMap.animateMapStatus(update);
	}

	private OrderStatusReceiver orderReceiver;
	private TextView tipText;
	private TextView workMileageText;
	private TextView workTimeText;
	private RelativeLayout audioLayout;
	/**
	 * The receiver is kept in a field because onDestroy must unregister this same instance.
	 */
	private void registerOrderReceiver() {
		orderReceiver = new OrderStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_ORDER_STATE);
		filter.addAction(BroadcastActions.ACTION_ORDER_MESSAGE);
		registerReceiver(orderReceiver, filter);
	}

	/** 加载地图 */
	private void initMap() {
		// Must run before updateMyLocation and before any marker is drawn, since both use
		// baiduMap.
		mapView = (MapView) findViewById(R.id.mv_map);
		baiduMap = mapView.getMap();

		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		// Enables the location layer in normal mode with the locked-GPS icon; zoom is then fixed
		// at level 14.
		baiduMap.setMyLocationEnabled(true);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.navi_map_gps_locked);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, mCurrentMarker));

		// 缩放级别
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
		baiduMap.setMapStatus(update);
	}

	/** 界面初始化 */
	private void initViews() {
		// Needs order loaded, because it reads complainState and orderState.
		titleBar = (TitleBar) findViewById(R.id.titlebar);

		// 投诉按钮
		complainButton = (Button) findViewById(R.id.btn_action_1);
		View addMoneyButton = findViewById(R.id.btn_add_money);
		addMoneyButton.setOnClickListener(this);

		// A complaint already filed (state 1) disables the button and gives it no listener;
		// onActivityResult applies the same rule after a new complaint.
		if (order.complainState == 1) {
			complainButton.setEnabled(false);
		} else {
			complainButton.setOnClickListener(this);
		}

		drawer = (MultipleOrientationSlidingDrawer) findViewById(R.id.slider);
		drawer.open();
		findViewById(R.id.ib_refer_comment).setOnClickListener(this);
		findViewById(R.id.ll_work_info).setOnClickListener(this);
		workTimeText = (TextView) findViewById(R.id.tv_work_time);
		workMileageText = (TextView) findViewById(R.id.tv_work_miles);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_action_area);
		actionButton = (Button) findViewById(R.id.btn_action);
		actionButton.setOnClickListener(this);
		// The accepted state offers cancelling, 23 shows the work info, 12 uses the finished
		// layout, -21 and -22 offer leaving, and any other state hides the bottom area.
		switch (order.orderState) {
		case AcceptNumberCallback.ACCEPTED:
			actionButton.setText(R.string.cancel_order);
			break;

		case 23:
			actionButton.setText(R.string.order_completed);
			findViewById(R.id.tv_work_info).setVisibility(View.GONE);
			findViewById(R.id.ll_work_info).setVisibility(View.VISIBLE);

			// Both values must be non-empty; otherwise the labels wait for the work-path reply.
			if (!TextUtils.isEmpty(order.workTime)
					&& !TextUtils.isEmpty(order.workMileage)) {
				workTimeText.setText(order.workTime);
				workMileageText.setText(order.workMileage + "km");
			}

			complainButton.setText(R.string.complain);
			break;

		case 12:
			showFinishedLayout();
			break;

		case -22:
		case -21:
			actionButton.setText("帮助已被取消，点击取消帮助");
			complainButton.setText(R.string.help_again);
			break;

		default:
			bottomLayout.setVisibility(View.GONE);
			break;
		}

		prepareAudio();
		bindFees();
		
		toggleCompleteButton(order.orderState);
	}

	/** 准备音频文件 */
	private void prepareAudio() {
		// Only for needyType 1. It uses audioPath when set, otherwise AUDIO_DIR plus userNeedy,
		// and downloads by userNeedy when that file is missing.
		if (order.needyType == 1) {
			String path = !TextUtils.isEmpty(order.audioPath) ? order.audioPath
					: AppConfig.AUDIO_DIR + order.userNeedy;
			if (!new File(path).exists()) {
				downloadAudio(order.userNeedy);
			}
		}
	}

	private void bindFees() {
		TextView paidAmountText = (TextView) findViewById(R.id.tv_paid_value);
		// tipText is assigned here, before showTip and before onActivityResult can update it.
		tipText = (TextView) findViewById(R.id.tv_charge_value);
		showTip(order.tip);
		TextView insuranceText = (TextView) findViewById(R.id.tv_insurance_value);
		TextView textNeederText = (TextView) findViewById(R.id.tv_text_needer);
		audioLayout = (RelativeLayout) findViewById(R.id.rl_vioce);

		paidAmountText.setText("费用" + order.paidAmount + "元");
		insuranceText.setText("保险" + order.insurance + "元");

		// needyType 0 shows the text need; any other value shows the voice row.
		if (order.needyType == 0) {
			textNeederText.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);

			// 需求文本
			textNeederText.setText(order.userNeedy);
			waitForLayout(textNeederText);
		} else {
			textNeederText.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);

			bindVoice();
			waitForLayout(audioLayout);
		}
	}

	private void bindVoice() {
		// Checked again, so a needyType other than 0 or 1 shows the voice row with no length and
		// no click handler.
		if (order.needyType == 1) {
			ImageView voiceImage = (ImageView) findViewById(R.id.iv_voice);
			TextView voiceLengthText = (TextView) findViewById(R.id.tv_voice_length);
			// Adds a double-quote mark after the length, e.g. 12 becomes 12".
			voiceLengthText.setText(order.speechLong + "\"");
			audioLayout.setOnClickListener(new VoicePlayListener(this,
					voiceImage));
		}
	}

	private void waitForLayout(View view) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutWaitListener(this, view));
	}

	private void confirmCancelHelp() {
		DialogHelper.getInstance().showConfirm(this, "温馨提示",
				"确定取消帮助？", null, null, new CancelHelpListener(this));
	}

	/** 对方取消帮助时的提示对话框 */
	final void showComplainDialog() {
		// A new dialog is built on each call; both buttons get listeners that hold this dialog.
		final Dialog dialog = new Dialog(this, R.style.popup_dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_confirm_fullscreen, null);
		dialog.setContentView(view);

		TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
		TextView message = (TextView) view.findViewById(R.id.tv_message);
		title.setText("提醒");
		message.setText("对方已取消帮助，点击确定返回");

		view.findViewById(R.id.btn_submit).setOnClickListener(
				new ComplainDialogCancelListener(this, dialog));

		view.findViewById(R.id.btn_confirm).setOnClickListener(
				new ComplainDialogConfirmListener(this, dialog));

		dialog.show();
	}

	/** 刷新工作轮径 */
	final void loadWorkPath() {
		ApiClient.getWorkPath(order.orderCode,
				new WorkPathCallback(this), this);
	}

	@Override
	public void onClick(View v) {
		// The same button does different things depending on orderState; states not listed do
		// nothing.
		switch (v.getId()) {
		case R.id.btn_action:
			switch (order.orderState) {
			case -22:
			case -21:
				finish();
				break;
			case AcceptNumberCallback.ACCEPTED:
				confirmCancelOrder();
				break;
			case 23:
				confirmPayReward();
				break;
			}
			break;

		case R.id.btn_action_1:
			switch (order.orderState) {
			case -22:
			case -21:
				finish();
				break;
			case AcceptNumberCallback.ACCEPTED:
				confirmCancelHelp();
				break;
			case 12:
			case 23:
				Intent intent = new Intent(context, ComplaintActivity.class);
				intent.putExtra("orderCode", order.orderCode);
				intent.putExtra("complainState", order.complainState);
				// A RESULT_OK reply under REQ_COMPLAIN marks the complaint as filed.
				startActivityForResult(intent, REQ_COMPLAIN);
				
				break;
			}
			break;

		case R.id.ll_work_info:
			// The work info row opens details in every state except the accepted one.
			if(order.orderState != AcceptNumberCallback.ACCEPTED) {
				Intent intent = new Intent(this, WorkDetailActivity.class);
				intent.putExtra("OrderContent", order);
				startActivity(intent);
			}
			break;

		case R.id.btn_add_money:
			if (order.orderState == 12) {
				Intent i = new Intent(this, AddMoneyActivity.class);
				// Passes the total paid so far, e.g. 30 paid plus a tip of 5 sends 35.
				i.putExtra("paidAmount", order.paidAmount + order.tip);
				i.putExtra("orderCode", order.orderCode);
				startActivityForResult(i, REQ_ADD_MONEY);
			}
			break;

		case R.id.ib_refer_comment:
			if (servant == null) {
				Logger.log("获取帮助者信息失败");
				break;
			}
			Intent i = new Intent(context, CommentListActivity.class);
			// showServeMe is cleared on the servant object before it is passed on.
			servant.showServeMe = false;
			i.putExtra("servant", servant);
			context.startActivity(i);
			break;
		}
	}

	/** 确认付款 */
	private void confirmPayReward() {
		DialogHelper.getInstance().showConfirm(this, "温馨提示",
				"确定后，您提供的报酬将给予帮助者！", null, null, new PayRewardListener(this));
	}

	final static int REQ_ADD_MONEY = 2;
	final static int REQ_COMPLAIN = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_COMPLAIN:
			if(resultCode == RESULT_OK){
				order.complainState = 1;
				complainButton.setEnabled(false);
			}
			break;
		case REQ_ADD_MONEY:
			if (resultCode == RESULT_OK) {
				// A missing extra counts as 0. Tips add up, e.g. 5 then 3 leaves 8, and the total
				// is shown and saved for this order code.
				int tip = data.getIntExtra("tip", 0);
				order.tip += tip;
				showTip(order.tip);
				DeviceUtil.saveOrderTip(context, order.orderCode, order.tip);
			}
			break;
		}
	}

	/** 确定取消订单 */
	private void confirmCancelOrder() {
		String title = getString(R.string.temp_remind);
		String message = getString(R.string.confirm_cancel_helper);
		DialogHelper.getInstance().showConfirm(this, title, message, null, null,
				new CancelOrderListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_service);

		context = this;
		mediaPlayer = new MediaPlayer();

		// Saved state takes priority, so a recreated activity keeps tip and state changes made
		// since launch.
		if (savedInstanceState != null) {
			order = (OrderModel) savedInstanceState
					.getSerializable("OrderContent");
		} else {
			order = (OrderModel) getIntent().getSerializableExtra("OrderContent");
		}

		// Started before initViews and initMap; bindServantInfo needs both, so it relies on the
		// reply arriving after onCreate returns.
		loadServant();
		initViews();
		initMap();
		updateMyLocation();
		registerOrderReceiver();
		handler.post(pollTask);
		PrefsUtil.saveOrderFlag(this, order.orderCode, false);
	}

	MediaPlayer mediaPlayer;

	/** 下载语音文件 */
	private void downloadAudio(String filePath) {
		new AudioDownloadTask(this).execute(filePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the player and map view, unregisters the receiver, stops polling and cancels
		// this activity's requests.
		mediaPlayer.release();
		mapView.onDestroy();
		unregisterReceiver(orderReceiver);
		handler.removeCallbacks(pollTask);
		RequestManager.getInstance().cancelRequests((Object) this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view follows the activity's pause, resume and destroy calls.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("OrderContent", order);
	}

	final void openComment() {
		// Saves state 16 for this order code, opens the comment screen with the updated order, and
		// finishes this screen.
		order.orderState = 16;
		DeviceUtil.saveOrderState(context, order.orderCode,
				order.orderState);

		Intent i = new Intent(context, CommentActivity.class);
		i.putExtra("OrderContent", order);
		startActivity(i);
		finish();
	}
	
	final void markCompleted() {
		// Saves state 12, reloads the route and switches to the same layout that initViews builds
		// for state 12.
		order.orderState = 12;
		DeviceUtil.saveOrderState(context, order.orderCode,
				order.orderState);
		loadWorkPath();
		showFinishedLayout();
		toggleCompleteButton(order.orderState);
	}

	private void showFinishedLayout() {
		bottomLayout.setVisibility(View.GONE);
		complainButton.setText(R.string.complain);
		findViewById(R.id.tv_work_info).setVisibility(View.GONE);
		findViewById(R.id.ll_work_info).setVisibility(View.VISIBLE);
	}
	
	/** 超时未支付 */
	final void showOrderTimeout() {
		DialogHelper.getInstance().showAlert(
				context,
				"温馨提示",
				"该订单超时未付款，已被系统自动取消，款项已返还您的账户！",
				new TimeoutDialogListener(this));
	}

	private void toggleCompleteButton(int orderState) {
		// Add-money is visible only in state 12, matching the check in onClick.
		if(orderState == 12) {
			findViewById(R.id.btn_add_money).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_add_money).setVisibility(View.GONE);
		}
	}
}
