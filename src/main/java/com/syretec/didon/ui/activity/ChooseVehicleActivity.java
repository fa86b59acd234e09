/*
 * Order confirmation screen for a NeedModel passed as the "need" extra. onCreate reads the need,
 * and initViews builds the title and shows the text or voice need, an optional assigned servant
 * and, for catalog 2, a duration picker. Tapping the call button sets need.paidAmount to the cost
 * chosen in CostSettingActivity plus any typed extra fee. A confirm dialog then shows that amount,
 * with a SubmitConfirmListener as its listener, and submitNeed sends the need through
 * ApiClient.submitNeed. onStop stops any sound playing through SoundManager.
 */
package com.syretec.didon.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.DialogHelper;
import com.syretec.didon.util.FirstRunUtil;
import com.syretec.didon.util.ImageLoader2;
import com.syretec.didon.util.SoundManager;
import com.syretec.didon.util.ToastUtil;

/**
 * 选择下单项目，小额支付，提交订单
 * 
 */
public class ChooseVehicleActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private EditText needEdit = null;
	private RelativeLayout voiceLayout;
	private LinearLayout servantLayout;

	TextView priceText;
	ImageView voiceIcon;
	private TextView costText;
	private Button submitButton;
	private EditText extraFeeEdit;
	ScrollView scrollView;
	TextView timeText = null;

	NeedModel need;
	/**
	 * Holds the amount picked in CostSettingActivity; it stays null until a pick arrives, and then
	 * the call button falls back to getDefaultPrice.
	 */
	private Double chosenCost;

	Handler handler = new ChooseVehicleHandler(this);
	private Dialog itemsDialog;
	private Dialog tipDialog;
	private TextView voiceDurationText;

	/**
	 * Only the need goes into the Intent, but showServant also reads a "servant" extra, so a need
	 * with a staffId has to be launched with that extra added.
	 */
	public static void start(Context context, NeedModel need) {
		Intent intent = new Intent(context, ChooseVehicleActivity.class);
		intent.putExtra("need", need);
		context.startActivity(intent);
	}

	private void initViews() {
		findViewById(R.id.choose_vehicle_rule_text).setOnClickListener(this);
		findViewById(R.id.choose_vehicle_insurance_text).setOnClickListener(this);
		findViewById(R.id.choose_vehicle_cost_setting_layout).setOnClickListener(this);
		findViewById(R.id.choose_vehicle_insurance_btn).setOnClickListener(this);

		// 时间选择控件
		if (need.needyModel != null && need.needyModel.needyCatalog == 2) {
			// Catalog 2 shows the duration picker and keeps a copy of userNeedy from before the
			// submit step appends the chosen duration to it.
			findViewById(R.id.choose_vehicle_time_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.choose_vehicle_time_btn).setOnClickListener(this);
			timeText = (TextView) findViewById(R.id.choose_vehicle_time_text);

			// 备份原始
			need.userNeedyBackup = need.userNeedy;
		}

		((TextView) findViewById(R.id.choose_vehicle_service_price_text)).setText(getDefaultPrice() + "+");
		scrollView = (ScrollView) findViewById(R.id.choose_vehicle_scrollview);
		extraFeeEdit = (EditText) findViewById(R.id.choose_vehicle_extra_fee_edit);
		extraFeeEdit.setOnClickListener(this);

		costText = (TextView) findViewById(R.id.choose_vehicle_cost_text);
		priceText = (TextView) findViewById(R.id.choose_vehicle_payment_text);
		
		submitButton = (Button) findViewById(R.id.choose_vehicle_call_button);
		submitButton.setOnClickListener(this);

		needEdit = (EditText) findViewById(R.id.choose_vehicle_need_edit);
		voiceLayout = (RelativeLayout) findViewById(R.id.choose_vehicle_voice_layout);
		servantLayout = (LinearLayout) findViewById(R.id.choose_vehicle_servant_info_layout);
		titleText = (TextView) findViewById(R.id.choose_vehicle_title_text);

		// The highlight spans below start at index 2, so order_type must put the where value right
		// after two leading characters; a four-character where gets spans from 2 to 6. needyModel
		// must be non-null from here on.
		String stringFormat = String.format(getString(R.string.order_type), need.where);

		String str = "";
		if (need.needyModel.content.equals("所有帮帮")) {
			str = stringFormat + "帮忙";
		} else {
			str = stringFormat + need.needyModel.content;
		}
		SpannableString spannableString = new SpannableString(str);
		RelativeSizeSpan bigger = new RelativeSizeSpan(1.2f);
		spannableString.setSpan(bigger, 2, 2 + need.where.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hightlight)), 2,
				2 + need.where.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(spannableString);

		// needyType 0 shows editable text and 1 shows the voice row; any other value leaves both
		// views as the layout has them.
		if (need.needyType == 0) {
			needEdit.setVisibility(View.VISIBLE);
			needEdit.setText(need.userNeedy);
			voiceLayout.setVisibility(View.GONE);
		} else if (need.needyType == 1) {
			needEdit.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			initVoice();
		}

		if (!TextUtils.isEmpty(need.staffId)) {
			showServant();
		}

	}

	private void showServant() {
		// Throws when launched without a "servant" extra, since servant is used right away.
		ServantModel servant = (ServantModel) getIntent().getSerializableExtra("servant");
		servantLayout.setVisibility(View.VISIBLE);
		ImageView portraits = (ImageView) findViewById(R.id.servant_image);
		ImageLoader2.getInstance().displayPortrait(servant.portrait, portraits);
		((TextView) findViewById(R.id.servant_name)).setText(DeviceUtil.formatName(servant.realName, servant.gender));
		((RatingBar) findViewById(R.id.staff_star)).setRating(servant.star / 2f);
		((TextView) findViewById(R.id.staff_servant_num)).setText(servant.totalReceiveOrderNum + "次");
		TextView distance = (TextView) findViewById(R.id.staff_distance);
		// The rating bar gets star halved, so 9 shows 4.5 stars. Distance is in metres and the
		// double is concatenated as is, so 2500 shows as 2.5千米 and 800 as 800.0米.
		if (servant.distance >= 1000) {
			distance.setText(servant.distance / 1000 + "千米");
		} else {
			distance.setText(servant.distance + "米");
		}
	}

	private void initVoice() {
		if (need.needyType == 1) {
			voiceIcon = (ImageView) findViewById(R.id.choose_vehicle_voice_icon);
			voiceDurationText = (TextView) findViewById(R.id.choose_vehicle_voice_duration_text);
			// The duration label is speechLong followed by a double quote mark, so 12 shows as
			// 12".
			voiceDurationText.setText(need.speechLong + "\"");
			voiceLayout.setOnClickListener(new VoiceClickListener(this));
		}

	}

	private int getDefaultPrice() {
		// Uses the need's own price when it is positive, else 6; a price of 0 or a null needyModel
		// gives 6.
		return need.needyModel != null && need.needyModel.price > 0 ? need.needyModel.price : 6;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// A missing cost extra defaults to 6.0. Both need.paidAmount and chosenCost take
				// the value, and chosenCost is what each call-button tap starts again from.
				double cost = data.getDoubleExtra("cost", 6.0d);
				need.paidAmount = cost;
				chosenCost = cost;
				costText.setText(String.format(getString(R.string.choose_vehicle_prev_amount), cost));
			}

			break;

		default:
			break;
		}
	}

	final void submitNeed() {
		// Sends the need as it stands, so paidAmount and userNeedy must already hold the values
		// set by the call-button branch.
		ApiClient.submitNeed(need, new NeedSubmitCallback(this, context), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_vehicle_rule_text: {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.order_charge_rule));
			intent.putExtra("url", "http://api.app.example/page/user/terms_of_use");
			startActivity(intent);
		}
			break;
		case R.id.choose_vehicle_insurance_text: {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.insurance_rule_text));
			intent.putExtra("url", "http://api.app.example/page/user/insurance");
			startActivity(intent);
		}
			break;
		case R.id.choose_vehicle_cost_setting_layout: {
			Intent intent = new Intent(this, CostSettingActivity.class);
			intent.putExtra("cost", need.paidAmount);
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.choose_vehicle_extra_fee_edit:
			// Scrolls to the bottom 100 ms after the tap, posted through the handler rather than
			// run at once.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 100);
			break;
		case R.id.choose_vehicle_insurance_btn:
			// The insurance list opens only when FirstRunUtil.showFirstTimeDialog returns false.
			if (!FirstRunUtil.showFirstTimeDialog(this, "insurance", R.layout.custom_dialog_insurance)) {
				showItemsDialog();
			}
			break;
		case R.id.choose_vehicle_call_button:
			// Text needs reread needEdit on every tap, so the duration appended below is added
			// once per tap rather than piling up.
			if (need.needyType == 0) {
				need.userNeedy = needEdit.getText().toString().trim();
				if (TextUtils.isEmpty(need.userNeedy)) {
					ToastUtil.show(R.string.info_incomplete);
					return;
				}
			}
			// For catalog 2 the duration label must differ from its placeholder; for text needs
			// its value is also appended to userNeedy through order_help_desc.
			if (need.needyModel != null && need.needyModel.needyCatalog == 2) {
				if (timeText.getText().equals("点击选择")) {
					ToastUtil.show("请选择预估帮助时长");
					return;
				}
				need.userNeedyEx = timeText.getText().toString();
				if (need.needyType == 0) {
					need.userNeedy += String.format(getString(R.string.order_help_desc), need.userNeedyEx);
				}
			}

			// Reset to the amount set in onActivityResult, or else the base price, on every tap,
			// so repeated taps never stack the fee. A blank or non-numeric fee leaves that amount
			// alone, and a chosen 10.0 plus 4.5 gives 14.5.
			need.paidAmount = chosenCost != null ? chosenCost : getDefaultPrice();
			try {
				double extraFee = Double.valueOf(extraFeeEdit.getText().toString().trim());
				need.paidAmount += extraFee;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The span starts at 13, the length of the fixed prefix, and covers the amount, so
			// 14.5 is highlighted at indexes 13 to 17.
			String amount = String.valueOf(need.paidAmount);
			String formatAmountDialogText = String.format("经三思后，您愿向帮助者支付%s元予以获取帮助", amount);
			SpannableString s1 = new SpannableString(formatAmountDialogText);
			ForegroundColorSpan f = new ForegroundColorSpan(getResources().getColor(R.color.text_hightlight));
			s1.setSpan(f, 13, 13 + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			DialogHelper.getInstance().showConfirmDialog(this, "温馨提示", s1, null, null,
					new SubmitConfirmListener(this));
			break;

		case R.id.choose_vehicle_time_btn:
			// Built on the first tap and reused on later taps, keeping the same
			// PriceDialogListener.
			if (tipDialog == null) {
				tipDialog = DialogHelper.getInstance().createTimePickerDialog(this, new PriceDialogListener(this));
			}
			tipDialog.show();
			break;
		default:
			break;
		}
	}

	private void showItemsDialog() {
		// Built once from the insurances array and reused on later taps; the same array is handed
		// to the item click listener.
		if (itemsDialog == null) {
			final String[] insurances = getResources().getStringArray(R.array.insurances);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("列表选择框");
			builder.setItems(R.array.insurances, new VehicleItemClickListener(this, insurances));
			itemsDialog = builder.create();
		}
		itemsDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_vehicle);
		need = (NeedModel) getIntent().getSerializableExtra("need");

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any sound SoundManager is playing when the screen leaves view.
		SoundManager.getInstance().stop();
	}

}
