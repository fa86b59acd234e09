/*
 * Screen for adding money to an order. It shows the amount already paid from the launching Intent
 * and reads a whole-number amount. It then passes that amount and the order code to
 * ApiClient.addMoney, with a PaymentCallback to receive the result.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;

public class AddMoneyActivity extends BaseActivity implements View.OnClickListener {

	EditText amountEdit;

	Button confirmButton;

	private TextView paidAmountText;

	/**
	 * orderCode comes from the Intent that started this screen; if that extra is absent the call
	 * goes out with null.
	 */
	private void submitPayment(int amount) {
		Intent intent = getIntent();
		String orderCode = intent.getStringExtra("orderCode");
		ApiClient.addMoney(orderCode, amount, new PaymentCallback(this, context, amount), this);
	}

	private void initViews() {
		paidAmountText = (TextView) findViewById(R.id.add_money_amout_text);
		amountEdit = (EditText) findViewById(R.id.add_money_input_amount_edit);
		confirmButton = (Button) findViewById(R.id.add_money_submit_button);

		// paidAmount defaults to 0 when the launcher passes none, and the string resource formats
		// it as a double.
		double paidAmount = getIntent().getDoubleExtra("paidAmount", 0);
		paidAmountText.setText(String.format(getString(R.string.add_money_prev_amout), paidAmount));
		amountEdit.addTextChangedListener(new StringTextWatcher(this));
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_money_submit_button:
			try {
				// Throws on empty, decimal or out-of-int-range text, and the click then
				// marks the amount field with an error message.
				Integer amount = Integer.valueOf(amountEdit.getText().toString().trim());
				submitPayment(amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				amountEdit.setError("请输入正确的金额");
				amountEdit.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_money);
		initViews();
	}

}
