package com.syretec.didon.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.OrderModel;

/** The need was posted as an order: the need, with its order code, waits for a helper on WaitingActivity. */
class NeedSubmitCallback extends ApiCallback {

	private final ChooseVehicleActivity activity;
	private final Context context;

	NeedSubmitCallback(ChooseVehicleActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(String data) {
		OrderModel order = new Gson().fromJson(data, OrderModel.class);
		activity.need.orderCode = order.orderCode;
		Intent intent = new Intent(context, WaitingActivity.class);
		intent.putExtra("need", activity.need);
		context.startActivity(intent);
		activity.finish();
	}
}
