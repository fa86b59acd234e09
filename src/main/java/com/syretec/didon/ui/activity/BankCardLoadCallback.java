/*
 * Reads one server response as both a balance and a profile. It copies the amounts onto the User
 * singleton and the bank-card fields onto the stored profile. The activity's show methods run
 * last, so they read the values just stored.
 */
package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.DDApplication;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.BalanceRes;
import com.syretec.didon.model.User;
import com.syretec.didon.model.UserInfoModel;

/** WithdrawDepositActivity's balance and bank card: kept on the user and the profile, then shown. */
class BankCardLoadCallback extends ApiCallback {

	private final WithdrawDepositActivity activity;

	BankCardLoadCallback(WithdrawDepositActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		// The same JSON feeds both models, and Gson fills each one only with the fields that model
		// declares.
		BalanceRes balance = new Gson().fromJson(data, BalanceRes.class);
		UserInfoModel card = new Gson().fromJson(data, UserInfoModel.class);
		User.getInstance().balance = balance.amount;
		User.getInstance().ffamount = balance.ffamount;
		// With no stored profile, only the balance is updated and the card fields read here are
		// dropped.
		UserInfoModel user = DDApplication.getInstance().getUserInfo();
		if (user != null) {
			user.transferBankCard = card.transferBankCard;
			user.transferBankCardName = card.transferBankCardName;
			user.transferBankUserName = card.transferBankUserName;
			user.approveStatus = card.approveStatus;
			DDApplication.getInstance().setUserInfo(user);
		}
		activity.showBalance();
		activity.showBankCardStatus();
	}
}
