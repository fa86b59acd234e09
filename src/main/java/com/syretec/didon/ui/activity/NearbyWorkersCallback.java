/*
 * A page of nearby helpers is parsed and handed to onWorkersLoaded. Once the request ends, the
 * spinner is hidden and the pull list stops refreshing.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ServantModel;

import java.util.List;

/** A page of helpers near the need for NearbyWorkersActivity. */
class NearbyWorkersCallback extends ApiCallback {
	private final NearbyWorkersActivity activity;

	NearbyWorkersCallback(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<ServantModel> workers = new Gson().fromJson(data, new TypeToken<List<ServantModel>>() {
		}.getType());
		// The list is passed on exactly as parsed and may be null if the reply holds no list.
		activity.onWorkersLoaded(workers);
	}

	@Override
	public void onFinish() {
		activity.progressBar.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
	}
}
