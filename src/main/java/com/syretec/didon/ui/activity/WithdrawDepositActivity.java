/*
 * Lets the user withdraw money. onCreate shows the balance and bank card status from cached user
 * data, then asks the server for withdraw info and approval status, whose callbacks are handed
 * this activity. The shown balance is the balance minus the frozen amount, computed exactly in
 * BigDecimal. On submit, validateAmount checks the typed amount and also stores it in the amount
 * field, which submitWithdraw then sends, so the order of these calls matters. On the first run
 * the notice page is shown instead of submitting, and later taps submit directly.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretec.didon.DDApplication;
import com.syretec.didon.R;
import com.syretec.didon.model.User;
import com.syretec.didon.model.UserInfoModel;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.ui.custom.TitleBar;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.FirstRunUtil;
import com.syretec.didon.util.ToastUtil;

import java.math.BigDecimal;

/**
 * 提现
 *
 */
public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	/**
	 * 账户余额
	 */
	private TextView balanceText = null;
	/**
	 * 银行卡信息
	 */
	private TextView bankCardStatusText = null;
	TextView submitButton = null;
	EditText amountEdit = null;
	private LinearLayout bankCardRow;
	 /**
	  * Set as a side effect of validateAmount and read by submitWithdraw; it holds a valid value
	  * only after validation has passed.
	  */
	 private int amount = 0;

	private TextWatcher amountWatcher = new AmountTextWatcher(this);

	/**
	 * 获取银行卡信息
	 */
	private void loadWithdrawInfo() {
		ApiClient.loadWithdrawInfo(
				new BankCardLoadCallback(this, context), this);
	}

	/**
	 * 获取认证状况
	 */
	private void loadApproveStatus() {
		ApiClient.getApproveStatus(
				new ApproveStatusCallback(this, context), this);
	}


	/**
	 * 显示账户余额
	 */
	final void showBalance() {
		// Both strings are needed for the subtraction; if either is empty the label keeps its
		// previous text.
		if (TextUtils.isEmpty(User.getInstance().balance) || TextUtils.isEmpty(User.getInstance().ffamount)) {
			return;
		}
		BigDecimal balance = new BigDecimal(User.getInstance().balance);
		BigDecimal frozen = new BigDecimal(User.getInstance().ffamount);
		// BigDecimal keeps the subtraction exact; for example, "100.50" minus "20.30" gives 80.20,
		// which doubleValue shows as 80.2.
		BigDecimal remain = balance.subtract(frozen);
		balanceText.setText(String.valueOf(remain.doubleValue()));
	}

	/**
	 * 读取审核状态（银行卡信息)
	 */
	final void showBankCardStatus() {
		UserInfoModel user = DDApplication.getInstance().getUserInfo();
		if (user == null) {
			bankCardStatusText.setText("未设置");
			return;
		}
		// With no bank card on file the label reads unset whatever the approval status is.
		if (TextUtils.isEmpty(user.transferBankCard)) {
			bankCardStatusText.setText("未设置");
			return;
		}
		// Status -2 means failed, 0 not reviewed and 1 under review; only 2 shows the card number
		// itself.
		switch (user.approveStatus) {
			case -2:bankCardStatusText.setText("审核失败");break;
			case 0:bankCardStatusText.setText("未审核");break;
			case 1:bankCardStatusText.setText("审核中");break;
			case 2:
				if (!TextUtils.isEmpty(user.transferBankCard)) {
					bankCardStatusText.setText(user.transferBankCard);
				} else {
					bankCardStatusText.setText("未设置");
				}
				break;
			default:bankCardStatusText.setText("未设置");break;
		}
	}

	/**
	 * 校验提现金额，返回错误信息
	 */
	private String validateAmount() {
		String errorMsg = null;
		String amountStr = amountEdit.getText().toString();
		do{
			// An empty field gets the input error before any parsing is tried.
			if (amountStr == null || amountStr.equals("")) {
				errorMsg = getString(R.string.error_input_withdraw_amount);
				break;
			}

			try {
				amount = Integer.valueOf(amountEdit.getText().toString());
			} catch (NumberFormatException e) {
				errorMsg = getString(R.string.error_input_withdraw_amount);
				break;
			}
			// The minimum is 100: "99" gets the amount error, while "100" passes with no message.
			if (amount < 100) {
				errorMsg = getString(R.string.error_withdraw_amount);
			}
		} while( false);
		return errorMsg;
	}

	/**
	 * 提现说明页面
	 */
	private void showWithdrawNotice() {
        DeviceUtil.openWebPage(
                this, "提现说明",
                "http://api.app.example/page/user/user_getMoneyNotice");
        // The notice marks the first run as done, so the next submit tap goes straight to
        // submitWithdraw.
        FirstRunUtil.setFirstRun("withdraw", false);
	}

	/**
	 * 提交请求到服务器，进行提现
	 */
	private  void submitWithdraw() {
		ApiClient.withdraw(amount, new WithdrawCallback(this, context), context);
	}

	/**
	 * 认证已通过并且输入了银行卡号
	 */
	public boolean isBankCardApproved() {
		// True only when approval status is 2 and a bank card is on file.
		UserInfoModel user = DDApplication.getInstance().getUserInfo();
		return user != null && user.approveStatus == 2 &&
				!TextUtils.isEmpty(user.transferBankCard);
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			// 提现说明
			showWithdrawNotice();
			break;
		case R.id.ll_item_bank_card:	
			// 银行卡
			Intent intent = new Intent(this, ProfileActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_balance:
			// 可提现/账户余额
			FrozenCapitalActivity.start(context, 1);
			break;
		case R.id.btn_ok:
			// 提交按钮
            String errorMsg = validateAmount();
            if(errorMsg== null){
                // validateAmount has already stored the amount that submitWithdraw sends.
                if(FirstRunUtil.isFirstRun("withdraw")) showWithdrawNotice();
                else submitWithdraw();
            }else{
                ToastUtil.show(errorMsg);
            }
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit);
		titleBar = (TitleBar) findViewById(R.id.withdraw_title_bar);
		titleBar.setTitle(R.string.title_withdrawals_self);
		titleBar.setRightBtnOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.txt_balance);
		bankCardStatusText = (TextView) findViewById(R.id.tv_bank_card_status);
        submitButton = (TextView) findViewById(R.id.btn_ok);
		submitButton.setOnClickListener(this);
		bankCardRow = (LinearLayout) findViewById(R.id.ll_item_bank_card);
		bankCardRow.setOnClickListener(this);
		findViewById(R.id.layout_balance).setOnClickListener(this);
		amountEdit = (EditText) findViewById(R.id.et_available_amount);
        amountEdit.addTextChangedListener(amountWatcher);
		// Cached values are shown first; the two requests that follow fetch fresh data through
		// their callbacks.
		showBalance();
		showBankCardStatus();
		loadWithdrawInfo();
		loadApproveStatus();
	}
}
