package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.util.ToastUtil;

/** The answer to adding a tip: the screen closes and hands the amount added back as "tip". */
class PaymentCallback extends ApiCallback {
	private final AddMoneyActivity activity;
	private final int amount;

	PaymentCallback(AddMoneyActivity activity, Context context, int amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onSuccess(String data) {
		ToastUtil.show("追加成功");
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("tip", amount));
		activity.finish();
	}
}
