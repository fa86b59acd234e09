package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.RechargeRes;

/**
 * 充值: puts the amount typed into the account, paid through Alipay. MyAccountActivity starts it for a
 * result (request code 1000): RESULT_OK once paid, cancelled otherwise.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge);
		amountEdit = (EditText) findViewById(R.id.recharge_amount_edit);
		findViewById(R.id.recharge_pay_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = amountEdit.getText().toString().trim();
		double value;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (!(value > 0)) {
			Toast.makeText(this, R.string.hint_recharge_amount, Toast.LENGTH_SHORT).show();
			return;
		}
		ApiClient.recharge(amount, 1, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				pay(new Gson().fromJson(data, RechargeRes.class).payInfo);
			}
		}, this);
	}

	/** Alipay's pay blocks until the user is done, so it runs off the main thread; its answer comes back to it. */
	private void pay(final String payInfo) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(RechargeActivity.this).pay(payInfo, true);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result.startsWith("resultStatus={9000}")) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(RechargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
