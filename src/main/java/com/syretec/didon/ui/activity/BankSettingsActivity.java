/*
 * Edits the bank account used for transfers, prefilled from the application's user info. The bank
 * name is picked in BankListActivity rather than typed, and submit is enabled only while all three
 * fields pass updateSubmitState. On submit, only fields that differ from the stored values go into
 * a ModifyUserReq; with no changes the screen shows success and closes without a request. A user
 * whose approveStatus is 1 sees read-only fields and no submit button.
 */
package com.syretec.didon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.BeanBank;
import com.syretec.didon.model.ModifyUserReq;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.ToastUtil;

@SuppressLint("NewApi")
public class BankSettingsActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private EditText bankNameEdit = null;
	private EditText accountNameEdit = null;
	private EditText cardNumberEdit = null;

	private TextView submitButton;

	UserInfoModel userInfo;
	private BeanBank selectedBank;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_settings);

		// userInfo must be non-null here, since its bank fields are read right away.
		userInfo = DDApplication.getInstance().getUserInfo();

		submitButton = (TextView) findViewById(R.id.bank_settings_submit_button);
		bankNameEdit = (EditText) findViewById(R.id.bank_settings_bank_name_edit);
		accountNameEdit = (EditText) findViewById(R.id.bank_settings_account_name_edit);
		cardNumberEdit = (EditText) findViewById(R.id.bank_settings_card_number_edit);

		// Listeners are attached before the prefill below, so each setText runs updateSubmitState
		// and the button starts in the matching state.
		bankNameEdit.addTextChangedListener(this);
		accountNameEdit.addTextChangedListener(this);
		cardNumberEdit.addTextChangedListener(this);

		bankNameEdit.setText(userInfo.transferBankCardName);
		accountNameEdit.setText(userInfo.transferBankUserName);
		cardNumberEdit.setText(userInfo.transferBankCard);

		// approveStatus 1 locks every field; otherwise the bank name field gets no soft keyboard
		// and acts as a button that opens the bank picker.
		if (userInfo.approveStatus == 1) {
			submitButton.setVisibility(View.GONE);
			cardNumberEdit.setEnabled(false);
			accountNameEdit.setEnabled(false);
			bankNameEdit.setEnabled(false);
		} else {
			DeviceUtil.disableSoftInput(context, bankNameEdit);
		}

		submitButton.setOnClickListener(this);
		bankNameEdit.setOnClickListener(this);
	}

	private void updateSubmitState() {
		String bankName = bankNameEdit.getText().toString();
		String accountName = accountNameEdit.getText().toString();
		String cardNumber = cardNumberEdit.getText().toString();

		// All three fields must be non-empty and the card number 14 to 21 characters long: 13
		// digits leave the button disabled, 16 enable it, and 22 disable it again.
		if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(cardNumber)
				&& cardNumber.length() >= 14 && cardNumber.length() <= 21) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request code 1 is the bank picker; setting the name text here also reruns
				// updateSubmitState.
				selectedBank = (BeanBank) data.getSerializableExtra("data");
				bankNameEdit.setText(selectedBank.getName());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_settings_bank_name_edit:
			startActivityForResult(new Intent(this, BankListActivity.class), 1);
			break;
		case R.id.bank_settings_submit_button:
			String transferBankCardName = bankNameEdit.getText().toString();
			String transferBankUserName = accountNameEdit.getText().toString();
			String transferBankCard = cardNumberEdit.getText().toString();

			if (TextUtils.isEmpty(transferBankCardName)) {
				ToastUtil.show("请选择转入银行");
				return;
			}

			if (TextUtils.isEmpty(transferBankUserName)) {
				ToastUtil.show("请输入开户人姓名");
				return;
			}

			if (TextUtils.isEmpty(transferBankCard)) {
				ToastUtil.show("请输入正确的银行卡号");
				return;
			}

			// Set when any field differs from userInfo, so an unchanged form sends no request.
			boolean submit = false;

			ModifyUserReq modifyReq = new ModifyUserReq();
			if (!transferBankCardName.equals(userInfo.transferBankCardName)) {
				modifyReq.transferBankCardName = transferBankCardName;
				// The branch code comes from selectedBank, which only a pick in onActivityResult
				// sets.
				modifyReq.transferBankCardCode = selectedBank.getSubBranchCode();
				submit = true;
			}

			if (!transferBankUserName.equals(userInfo.transferBankUserName)) {
				modifyReq.transferBankUserName = transferBankUserName;
				submit = true;
			}

			if (!transferBankCard.equals(userInfo.transferBankCard)) {
				modifyReq.transferBankCard = transferBankCard;
				submit = true;
			}

			if (submit) {
				ApiClient.modifyUser(modifyReq, new BankSubmitCallback(this, context, transferBankCardName,
						transferBankUserName, transferBankCard), context);
			} else {
				ToastUtil.show(context.getString(R.string.modify_user_info_success));
				finish();
			}

			break;
		default:
			break;
		}
	}

}
