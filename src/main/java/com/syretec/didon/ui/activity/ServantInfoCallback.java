package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ServantModel;

/** The helper serving the order: kept by the screen and shown. */
class ServantInfoCallback extends ApiCallback {
	private final InServiceActivity activity;

	ServantInfoCallback(InServiceActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.servant = new Gson().fromJson(data, ServantModel.class);
		activity.bindServantInfo();
	}
}
