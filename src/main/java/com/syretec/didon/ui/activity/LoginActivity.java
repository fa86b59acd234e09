package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.PrefsUtil;
import com.syretec.didon.util.ToastUtil;
import com.syretec.didon.model.User;

/**
 * 登陆页
 * LoginActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/** 是否使用打开登陆页时传递的城市名称 */
	boolean useIntentCity;

	/** 城市名称 */
	private String cityName;

	/** 手机号输入框 */
	EditText mobileInput;

	/** 密码输入框 */
	private EditText passwordInput;

	/** 获取验证码按钮 */
	TextView sendCodeButton;

	/** 登陆按钮 */
	private TextView loginButton;

	/** “我已阅读并同意”复选框 */
	private CheckBox agreeCheckBox;

	/** 使用条款链接文字 */
	private TextView termsLink;

	/** 验证码倒计时 */
	CodeCountDownTimer countDownTimer;

	/**
	 *  监听手机号输入框
	 *  加载登陆按钮
	 */
	private void addInputWatchers() {
		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		passwordInput.addTextChangedListener(new CodeTextWatcher(this));
	}

	/** 验证码倒计时完成时重置验证码按钮 */
	final void onCountDownFinished() {
		ToastUtil.show(R.string.timeout_get_code);
		sendCodeButton.setText(R.string.resend_code);
		sendCodeButton.setEnabled(true);
		countDownTimer.cancel();
	}

	/** 根据输入状态，改变登陆按钮 */
	final void updateLoginButton() {
		// Login is enabled only for an 11-character trimmed mobile, a non-empty code and the
		// agreement checked.
		if(mobileInput.getText().toString().trim().length() == 11
				&& !TextUtils.isEmpty(passwordInput.getText().toString().trim())
				&& agreeCheckBox.isChecked()) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	// 保存用户信息
	protected void saveUser(User generalResponse) {
		User.setUser(generalResponse);
		// The login_number saved here is read back in onCreate to prefill the field.
		PrefsUtil.putBoolean("is_login", true);
		PrefsUtil.putString("login_number", User.getInstance().mobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭登陆页
		case R.id.ib_close_login:
			finish();
			break;

		// 获取验证码
		case R.id.btn_get_code:
			String mobile = mobileInput.getText().toString().trim();
			if(!TextUtils.isEmpty(mobile)) {
				// The button is disabled before the request is sent, so repeat taps during the
				// 60-second countdown are ignored.
				countDownTimer.start();
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText("");
				ApiClient.sendVerifyCode(mobile, new SendCodeCallback(this), this);
			} else {
				ToastUtil.show(R.string.mobile_not_empty);
			}
			break;

		// 代表使用协议
		case R.id.tv_terms:
			Intent i = new Intent(LoginActivity.this, WebViewActivity.class);
			i.putExtra("title", getString(R.string.title_terms));
			i.putExtra("url", "http://api.service.example/page/user/terms_of_use");
			startActivity(i);
			break;

		//  登陆按钮
		case R.id.btn_login:
			String mob = mobileInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// The device id is derived using the entered mobile number.
			String deviceId = DeviceUtil.getDeviceId(LoginActivity.this, mob);

			// The intent city is read at click time; otherwise cityName stays as it is and may be
			// null.
			if(useIntentCity) {
				cityName = getIntent().getStringExtra("cityName");
			}
			ApiClient.login(mob, password, deviceId, "android", cityName,
					new LoginCallback(this), this);
			break;

			// 隐私协议链接
		case R.id.tv_privacy_terms:
			// Reuses the variable i declared in the tv_terms case, because all cases of the switch
			// share one scope.
			i = new Intent(LoginActivity.this, WebViewActivity.class);
			i.putExtra("title", getString(R.string.privacy_terms));
			i.putExtra("url", "http://api.service.example/page/user/Privacy");
			startActivity(i);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_login);

		findViewById(R.id.ib_close_login).setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));

		termsLink = (TextView) findViewById(R.id.tv_terms);
		termsLink.setOnClickListener(this);

		findViewById(R.id.tv_privacy_terms).setOnClickListener(this);

		mobileInput = (EditText)findViewById(R.id.et_login_mobile);
		passwordInput = (EditText)findViewById(R.id.et_password);

		addInputWatchers();

		loginButton = (TextView) findViewById(R.id.btn_login);
		if(loginButton != null)
			loginButton.setOnClickListener(this);

		sendCodeButton = (TextView) findViewById(R.id.btn_get_code);
		sendCodeButton.setOnClickListener(this);

		// 60000 ms total with 1000 ms ticks gives 60 ticks.
		countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);

		// 填充上次输入的手机号
		String mobile = PrefsUtil.getString("login_number", User.getInstance().mobile);
		if(!TextUtils.isEmpty(mobile)) {
			mobileInput.setText(mobile);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (countDownTimer != null) {
			// Cancelled so no tick or finish callback reaches a destroyed activity.
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
