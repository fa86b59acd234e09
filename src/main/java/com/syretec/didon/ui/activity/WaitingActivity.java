/*
 * Shows the waiting screen after a help request is sent: a map with the user's location and nearby
 * staff, a status line naming the staff or counting the helpers notified, a countdown, and a
 * bottom bar for picking an extra tip. onCreate reads the NeedModel from the intent, builds the
 * views and map, registers an order broadcast receiver, starts a 180-second countdown and starts
 * the shared order poll timer. When the need has no staff id, initViews also queues the
 * accept-count poll on the handler after three seconds. Tip taps go through applyTip into
 * tipAmount, which the submit button sends according to actionMode. An order stored in
 * pendingOrder opens InServiceActivity on the next onResume.
 */
package com.syretec.didon.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.syretec.didon.constant.BroadcastActions;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.http.api.RequestManager;
import com.syretec.didon.ui.custom.TitleBar;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.OrderPollTimer;

import java.util.ArrayList;
import java.util.List;

public class WaitingActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	NeedModel needModel;
	int waitingTick;
	/**
	 * Tip chosen last, in whole units; read by disableTipOptions, submitOrderCancel and the
	 * resubmit branch of onClick, and reset to 0 by resetTipState.
	 */
	int tipAmount;
	View amountInputView;
	EditText amountEdit;
	Button confirmInputButton;
	
	private TextView amountLabel, inputHintText;
	private Button customTipButton;
	private Button cancelInputButton;
	Button submitButton;
	/**
	 * Selects what the submit button does: 0 sends cancelOrder with tipAmount, 1 resubmits
	 * needModel with the tip; initOrderState sets it back to 0.
	 */
	int actionMode = 0;
	
	/**
	 * 基础支付项详情
	 */
	private LinearLayout tip5Panel, tip10Panel, customTipPanel;
	private Button tipNoneButton;
	private TextView tip5Label, tip10Label;
	
	/**
	 * 当前是否为输入视图
	 */
	boolean inputMode;
	/**
	 * 支付项选项视图是否显示
	 */
	boolean optionsVisible;
	/**
	 * View id of the option last centred by slideButtonsToCenter, or 0 after resetTipState;
	 * showAmountInput keeps the typed text only when this equals customTipPanel's id.
	 */
	private int lastTipOption;
	private FrameLayout bottomPanel;
	private LinearLayout optionsPanel;
	
	/**
	 * 已通知提供帮助的服务者
	 */
	TextView helperStatusText;
	/**
	 * 等待时间
	 */
	TextView countdownText;

	/**
	 * 视图列表
	 */
	List<View> tipViews = new ArrayList<View>();
	
	
	WaitingCountDownTimer countDownTimer;
	private OrderBroadcastReceiver orderReceiver;
	private MapView mapView;
	private BaiduMap baiduMap;
	
	/**
	 * 等待时长
	 */
	private int countdownSeconds;
	

	/**
	 * 轮询线程
	 */
	private Handler handler = new Handler();
    /**
     * The same instance is posted by schedulePoll and removed by stopAcceptPolling, so
     * removeCallbacks can find it.
     */
    Runnable pollRunnable = new AcceptPollRunnable(this);
	/**
	 * Order waiting to be opened; onResume passes it to openInService whenever it is non-null.
	 */
	OrderModel pendingOrder;

	/**
	 * 停止轮询线程
	 */
	final void stopAcceptPolling() {
		handler.removeCallbacks(pollRunnable);
		// The tag matches the one requestAcceptNumber passes, so a request still in flight is
		// dropped as well as the queued run.
		RequestManager.getInstance().cancel("getAcceptNumber");
	}

	/**
	 * 选中支付项方法
	 */
	private void applyTip(int tip, int checkId) {
		// Only mode 0 relabels the submit button; in mode 1 it keeps its current text.
		if (actionMode == 0) {
			submitButton.setText("发送");
		}
		// In input mode slideOptionsOut does not animate; it only hides the keyboard.
		slideOptionsOut();
		if (optionsVisible) {
			// 支付项可见，则直接左右滑动
			slideButtonsToCenter(checkId);
		} else {
			// 支付项不可见，则切换为数字提示样式
			showCustomTipButtons();
		}
		tipAmount = tip;
	}

	/**
	 * 开始轮询
	 */
    void schedulePoll(long millis) {
        // Each call queues one more run, because postDelayed does not replace an earlier pending
        // post of the same runnable.
        handler.postDelayed(pollRunnable, millis);
    }

    /**
     * 填充服务预定对象，到服务进行中界面
     */
	void openInService(OrderModel order) {
		// Values from needModel overwrite those on the order, and the staff's current position is
		// copied into the accepted-position fields.
		order.orderState = needModel.orderState;
		order.userLat = needModel.userLat;
		order.userLon = needModel.userLon;
		order.acceptStaffLat = order.staffLat;
		order.acceptStaffLon = order.staffLon;
		order.paidAmount = needModel.paidAmount;
		order.tip = needModel.tip;
		order.insurance = needModel.insurance;
		// Voice fields are carried over only when needyType is 1.
		if (order.needyType == 1) {
			order.audioPath = needModel.audioPath;
			order.speechLong = needModel.speechLong;
		}
		Intent intent = new Intent(context, InServiceActivity.class);
		intent.putExtra("OrderContent", order);
		startActivity(intent);
		// Finishing means Back from the in-service screen does not return to this one.
		finish();
	}

	private void showConfirmDialog(String title, String msg, String ok, String cancel) {
		DialogHelper.getInstance().show(
				this, title, msg, ok, cancel,
				new CancelHelpDialogCallback(this));
	}

	/**
	 * 滑动按钮中心布局
	 */
	private void slideButtonsToCenter(int checkId) {
		lastTipOption = checkId;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// All four option views animate to the same x, the screen centre minus half their own
		// width; for example, a 1080 px screen and a 200 px view give x = 440.
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				tipNoneButton, "x", screenWidth/2.0f - tipNoneButton.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		animator = ObjectAnimator.ofFloat(
				tip5Panel, "x", screenWidth/2.0f - tip5Panel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		animator = ObjectAnimator.ofFloat(
				tip10Panel, "x", screenWidth/2.0f - tip10Panel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		animator = ObjectAnimator.ofFloat(
				customTipPanel, "x", screenWidth/2.0f - customTipPanel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		// The end listener is attached only to the last animator; all four use the same 300 ms
		// duration.
		animator.addListener(new ServantSlideEndListener(this, checkId));
	}

	final void showRejected() {
		DialogHelper.getInstance().show(
				context, "温馨提示",
				"对方已拒绝您的求助！",
				new RejectNoticeCallback(this));
	}
	
	/**
	 * 根据小费金额禁用支付项
	 */
	final void disableTipOptions() {
		// The checks overlap: a tip of 10 or more disables the 5 and 10 options, a tip from 5 to 9
		// disables only the 5 option, and a lower tip disables nothing. Re-enabling happens only
		// in resetTipState.
		if (tipAmount >= 10) {
			tip5Panel.setEnabled(false);
			tip10Panel.setEnabled(false);
			tip5Label.setEnabled(false);
			tip10Label.setEnabled(false);
		}
		if (tipAmount >= 5) {
			tip5Panel.setEnabled(false);
			tip5Label.setEnabled(false);
		}
	}

	/**
	 * 获取接单数量
	 */
	final void requestAcceptNumber() {
		// The string tag lets stopAcceptPolling cancel this request by name.
		ApiClient.getAcceptNumber(needModel.orderCode, new AcceptNumberCallback(this), "getAcceptNumber");
	}

	/**
	 * 提示多人接单对话框
	 */
	final void showHelpersDialog() {
		final Dialog customDialog = new Dialog(this, R.style.custom_dialog);
		View customView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
		customDialog.setContentView(customView);
		
		TextView titleText = (TextView) customView.findViewById(R.id.text_title);
		TextView contentText = (TextView) customView.findViewById(R.id.text_message);
		titleText.setText("温馨提示");
		contentText.setText("已有人愿意提供帮助，点击确定查看详情");
		// Both handlers receive the dialog instance so they can act on it.
		customView.findViewById(R.id.btn_ok).setOnClickListener(new DialogConfirmClickListener(this, customDialog));
		customView.findViewById(R.id.btn_cancel).setOnClickListener(new DialogCloseClickListener(this, customDialog));
		customDialog.show();
	}

	/**
	 * Puts the screen back into the plain waiting state: the options are slid away, the buttons
	 * are centred on the custom button, the status line is refreshed, and the countdown restarts
	 * from 00:00 in mode 0.
	 */
	final void initOrderState() {
		titleBar.setTitle(R.string.title_waiting_servant);
		slideOptionsIn();
		slideButtonsToCenter(customTipButton.getId());
		if (!TextUtils.isEmpty(needModel.staffId)) {
			setHelperStatus(
					DeviceUtil.formatStaffLabel(needModel.staffName, needModel.staffGender));
		} else {
			setTipAmount(0);
		}
		countdownSeconds = 0;
		countdownText.setText("等待00:00");
		startCountdown();
		actionMode = 0;
	}

	/**
	 * 初始化支付项状态
	 */
	final void resetTipState() {
		// Re-enables all five views registered in initViews, plus the amount labels.
		for (View v : tipViews) {
			v.setEnabled(true);
		}
		tip5Label.setEnabled(true);
		tip10Label.setEnabled(true);
		amountLabel.setEnabled(true);
		// The tip on needModel is cleared too, so a later resubmit in mode 1 sends 0 unless a new
		// tip is picked.
		needModel.tip = 0;
		tipAmount =0;
		lastTipOption = 0;
	}
	
	/**
	 * 监听父视图布局改变
	 */
	private void listenLayoutReady() {
		// View widths and heights stay zero until the first layout pass, and the position
		// animations depend on them; this listener observes that pass.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this));
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		MyLocationData locationData = new MyLocationData.Builder()
		.latitude(needModel.userLat)
		.longitude(needModel.userLon)
        .build();
		baiduMap.setMyLocationData(locationData);
		// The camera centres on the staff position, not on the user's own location.
		MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(needModel.staffLat, needModel.staffLon));
		baiduMap.animateMapStatus(mapStatus);
		
		
		if (needModel.nearStaffs != null) {
			// 生成在线服务者位置
			BitmapDescriptor maleDesc = BitmapDescriptorFactory.fromResource(R.drawable.staff_map_red);
			BitmapDescriptor femaleDesc = BitmapDescriptorFactory.fromResource(R.drawable.staff_map_blue);
			for (ServantModel staff : needModel.nearStaffs) {
				// position stores longitude at index 0 and latitude at index 1, so the indexes are
				// swapped for LatLng.
				LatLng location = new LatLng(staff.position[1], staff.position[0]);
				MarkerOptions servantMarker = null;
				// Gender -1 gets the blue icon and any other value the red one.
				if (staff.gender == -1) {
					servantMarker = new MarkerOptions()
					.position(location)
					.icon(femaleDesc);
				} else {
					servantMarker = new MarkerOptions()
					.position(location)
					.icon(maleDesc);
				}
				baiduMap.addOverlay(servantMarker);
			}
		}
		
		// 生成勤务员位置
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.staff_map_green);
		LatLng location = new LatLng(needModel.staffLat, needModel.staffLon);
		MarkerOptions markerOverlay = new MarkerOptions()
		.position(location)
		.icon(markerIcon);
		baiduMap.addOverlay(markerOverlay);
	}
	
	/**
	 * 开始计时
	 */
	private void startCountdown() {
		countDownTimer.start();
	}
	
	/**
	 * 注册广播
	 */
	private void registerOrderReceiver() {
		orderReceiver = new OrderBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_ORDER_ACCEPTED);
		filter.addAction(BroadcastActions.ACTION_ORDER_UPDATED);
		filter.addAction(BroadcastActions.ACTION_ORDER_CANCELLED);
		// The receiver is kept in a field so onDestroy can unregister the same instance.
		registerReceiver(orderReceiver, filter);
	}
	
	/**
	 * 初始化地图及比例控件、设置缩放级别
	 */
	private void initMapView() {
		// 初始化地图控件
		mapView = (MapView) findViewById(R.id.bd_mapView);
		baiduMap = mapView.getMap();
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		
		// 设置定位图标展示样式
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.style_location_dot);
		MyLocationConfiguration con = new MyLocationConfiguration(
				LocationMode.NORMAL, true, bitmapDescriptor);
		baiduMap.setMyLocationConfigeration(con);
		
		// 设置比例尺初始级别
		MapStatusUpdate mapStatusUpdate =  MapStatusUpdateFactory.zoomTo(14);
		// Zoom 14 is set here, before initMap animates the centre.
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.custom_mTitle);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		
		customTipButton = (Button) findViewById(R.id.but_custom);
		customTipButton.setOnClickListener(this);
		tipNoneButton = (Button) findViewById(R.id.but_none);
		
		// 选中状态布局
		tip5Panel = (LinearLayout) findViewById(R.id.ll_ft_5);
		tip10Panel = (LinearLayout) findViewById(R.id.ll_ft_10);
		customTipPanel = (LinearLayout) findViewById(R.id.ll_ft_c);
		tip5Label = (TextView) findViewById(R.id.tv_fee_5);
		tip10Label = (TextView) findViewById(R.id.tv_fee_10);
		amountLabel = (TextView) findViewById(R.id.but_custom_c);

		tipNoneButton.setOnClickListener(this);
		tip5Panel.setOnClickListener(this);
		tip10Panel.setOnClickListener(this);
		customTipPanel.setOnClickListener(this);
		
		// These are the five views that resetTipState re-enables.
		tipViews.add(customTipButton);
		tipViews.add(tipNoneButton);
		tipViews.add(tip5Panel);
		tipViews.add(tip10Panel);
		tipViews.add(customTipPanel);
		inputHintText = (TextView) findViewById(R.id.iv_ft);
		amountInputView = findViewById(R.id.rl_st_icon);
		cancelInputButton = (Button) findViewById(R.id.btn_st_icon_cancel);
		confirmInputButton = (Button) findViewById(R.id.btn_st_icon_enter);
		amountEdit = (EditText) findViewById(R.id.et_st_icon);
		
		cancelInputButton.setOnClickListener(this);
		confirmInputButton.setOnClickListener(this);
		amountEdit.addTextChangedListener(new InputTextWatcher(this));
		
		submitButton = (Button) findViewById(R.id.but_submit);
		submitButton.setOnClickListener(this);
		optionsPanel = (LinearLayout) findViewById(R.id.ll_sliding_container);
		bottomPanel = (FrameLayout) findViewById(R.id.fl_bottomView);

		helperStatusText = (TextView) findViewById(R.id.tv_top);
		// With a staff id, the status line shows that staff member. Otherwise it starts at a count
		// of 0 and the first accept-count poll runs after 3000 ms.
		if (!TextUtils.isEmpty(needModel.staffId)) {
			// 单人模式，直接显示服务者姓名性别
			setHelperStatus(
					DeviceUtil.formatStaffLabel(needModel.staffName, needModel.staffGender));
		} else {
			// 多人模式
			setTipAmount(0);
			schedulePoll(3000);
		}
		countdownText = (TextView) findViewById(R.id.tv_waiting);
		// 默认时间03:00
		countdownText.setText("等待03:00");
	}
	
	/**
	 * 读取智能输入框服务费用
	 */
	private int readAmountInput() {
		int amount = 0;
		try {
			// Blank text, non-numeric text or a value outside int range makes Integer.valueOf
			// throw, so 0 is returned; for example, "12 " trims to 12 and "abc" gives 0.
			amount = Integer.valueOf(amountEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return amount;
	}

	/**
	 * 显示智能输入框
	 */
	private void showAmountInput() {
		amountInputView.setVisibility(View.VISIBLE);
		optionsPanel.setVisibility(View.GONE);
		// The typed amount is kept only if the custom option was the last one centred; otherwise
		// the box opens empty.
		if (customTipPanel.getId() != lastTipOption) {
			// 清空金额
			amountEdit.setText("");
		}
		DeviceUtil.showKeyboard(context, amountEdit);
	}

	/**
	 * 隐藏智能输入框
	 */
	private void hideAmountInput() {
		amountInputView.setVisibility(View.GONE);
		optionsPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 从下向上滑动视图
	 */
	final void slideOptionsOut() {
		// In input mode nothing moves; the keyboard is hidden only when the input view is already
		// gone.
		if (inputMode) {
			if (amountInputView.getVisibility() == View.GONE) {
				DeviceUtil.hideKeyboard(context, amountEdit);
			}
			return;
		}
		// The target y puts the panel's bottom edge at the screen bottom; for example, a 1920 px
		// screen and a 300 px panel give y = 1620.
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				optionsPanel,
				"y",
				DeviceUtil.getScreenHeight(this) -
				optionsPanel.getHeight());
		animator.setDuration(300);
		animator.start();
		animator.addListener(new SlideInEndListener(this));
	}

	/**
	 * 从上向下滑动视图
	 */
	private void slideOptionsIn() {
		// This mirrors slideOptionsOut: outside input mode it only hides the keyboard when the
		// input view is gone.
		if (!inputMode) {
			if (amountInputView.getVisibility() == View.GONE) {
				DeviceUtil.hideKeyboard(context, amountEdit);
			}
			return;
		}
		// The target y uses bottomPanel's height instead, lining the options panel's top up with
		// the bottom panel's top edge.
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				optionsPanel,
				"y",
				DeviceUtil.getScreenHeight(this) -
				bottomPanel.getHeight());
		animator.setDuration(300);
		animator.start();
		animator.addListener(new SlideOutEndListener(this));
	}

	/**
	 * 显示支付项选项
	 */
	private void showCustomTipButtons() {
		customTipButton.setVisibility(View.GONE);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		tipNoneButton.setVisibility(View.VISIBLE);
		// The four options are centred at 1/8, 3/8, 5/8 and 7/8 of the screen width; on a 1080 px
		// screen that is 135, 405, 675 and 945.
		ObjectAnimator animator = ObjectAnimator.ofFloat(
				tipNoneButton, "x", screenWidth/8.0f - tipNoneButton.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		tip5Panel.setVisibility(View.VISIBLE);
		animator = ObjectAnimator.ofFloat(
				tip5Panel, "x", screenWidth/8.0f * 3 - tip5Panel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		tip10Panel.setVisibility(View.VISIBLE);
		animator = ObjectAnimator.ofFloat(
				tip10Panel, "x", screenWidth/8.0f * 5 - tip10Panel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		
		customTipPanel.setVisibility(View.VISIBLE);
		// The custom label goes back to its prompt, and the hint stays hidden until a typed amount
		// is confirmed.
		amountLabel.setText("输入");
        inputHintText.setVisibility(View.GONE);
		animator = ObjectAnimator.ofFloat(
				customTipPanel, "x", screenWidth/8.0f * 7 - customTipPanel.getWidth()/2.0f);
		animator.setDuration(300);
		animator.start();
		animator.addListener(new TipButtonsShownListener(this));
	}

	/**
	 * 给服务者设置支付项
	 */
	public void setTipAmount(int amount) {
		// The number fills the label slot of the status text; in multi-helper mode 0 reads
		// "已通知0个提供帮助者".
		setHelperStatus(String.valueOf(amount));
	}

	/**
	 * 设置已通知人数
	 */
	public void setHelperStatus(String staffLabel) {
		String status = "已通知" + staffLabel +
						(TextUtils.isEmpty(needModel.staffId) ? "个提供帮助者" : "提供帮助");
		SpannableString span = new SpannableString(status);
		// The colour span starts at index 3, right after the three-character prefix, and covers
		// exactly staffLabel; for example, the label "12" colours indices 3 to 5.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd_blue)), 3,
				staffLabel.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		helperStatusText.setText(span);
	}
	
	/**
	 * 将订单号和小费金额提交给服务器
	 */
	private void submitOrderCancel() {
		ApiClient.cancelOrder(
				needModel.orderCode,
				tipAmount,
				new OrderCancelCallback(this), this);
	}

	final void showInsufficientBalance() {
		// The null button texts are passed through to DialogHelper unchanged.
		DialogHelper.getInstance().show(
				context,
				"余额不足",
				"请先充值",
				null,
				null,
				new RechargeRequiredCallback(this));
	}
	
	
	
	
	/***************************基类重写方法*****************************/
	
	@Override
	public void onBackPressed() {
		// Back does not leave the screen directly; it only opens the cancel dialog.
		showConfirmDialog("温馨提示", "确定返回并取消寻求帮助？", "取消订单", "等待接单");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_left:
				// 返回
				onBackPressed();
				break;
			case R.id.btn_right:
				// 取消求助
				showConfirmDialog("温馨提示", "确定取消寻求帮助？", null, null);
				break;
			case R.id.btn_st_icon_cancel:
				// 智能输入框取消
				hideAmountInput();
				DeviceUtil.hideKeyboard(context, amountEdit);
				break;
			case R.id.btn_st_icon_enter:
				// 智能输入框确定
				hideAmountInput();
				int amount = readAmountInput();
				amountLabel.setText(String.valueOf(amount));
				inputHintText.setVisibility(View.VISIBLE);
				// A confirmed typed amount is applied as the custom option, and its number
				// replaces the label text.
				applyTip(amount, customTipPanel.getId());
				break;
			case R.id.ll_ft_5:
				// 选中5元
				applyTip(5, view.getId());
				break;
			case R.id.ll_ft_10:
				// 选中10元
				applyTip(10, view.getId());
				break;
			case R.id.ll_ft_c:
				// While the options are fanned out, tapping the custom panel opens the input box;
				// otherwise it re-applies whatever amount is typed.
				if (optionsVisible) {
					// 智能输入
					showAmountInput();
					break;
				}
				applyTip(readAmountInput(), view.getId());
				break;
			case R.id.but_none:
				// 无支付项
				slideButtonsToCenter(customTipButton.getId());
				slideOptionsIn();
				break;
			case R.id.but_custom:
				// 显示支付项
				showCustomTipButtons();
				break;
			case R.id.but_submit:
				// 提交请求或者确定
				switch (actionMode) {
					case 0:
						// 发送请求
						hideAmountInput();
						submitOrderCancel();
						slideButtonsToCenter(customTipButton.getId());
						slideOptionsIn();
						break;
					case 1:
						hideAmountInput();
						// The tip is copied onto needModel before the submit, so the request
						// carries it.
						needModel.tip = tipAmount;
						ApiClient.submitOrder(
								needModel,
								new OrderSubmitCallback(this, context), this);
						break;
				}
				break;
			default:break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting);
		listenLayoutReady();
		// The "need" extra is required, because the next line dereferences it.
		needModel = (NeedModel) getIntent().getSerializableExtra("need");
		needModel.orderState = 11;
		// 初始化视图
		initViews();
		// 地图控价初始化
		initMapView();
		// 初始化地图状态
		initMap();
		registerOrderReceiver();
		// 180秒定时器
		countDownTimer = new WaitingCountDownTimer(WaitingActivity.this, 180000, 1000);
		// 开始计时
		startCountdown();
		OrderPollTimer.getInstance().start(5000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map, receiver, countdown and accept-count polling are all released here.
		mapView.onDestroy();
		unregisterReceiver(orderReceiver);
		countDownTimer.cancel();
		stopAcceptPolling();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// An order stored while the screen was paused is opened as soon as it is visible again.
		if (pendingOrder != null) {
			openInService(pendingOrder);
		}
	}
	
}
