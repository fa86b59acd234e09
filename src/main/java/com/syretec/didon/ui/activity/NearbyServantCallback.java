/*
 * The nearby helpers replace the list held on MainActivity and the need's nearStaffs. The map is
 * then cleared and redrawn with the helpers and any known red packets. The empty text shows only
 * when no helper came back.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ServantModel;

import java.util.ArrayList;
import java.util.List;

/** The helpers near the chosen place: markers on the map (with the red packets), or the word that there are none. */
class NearbyServantCallback extends ApiCallback {

	private final MainActivity activity;

	NearbyServantCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.servantList = new Gson().fromJson(data, new TypeToken<List<ServantModel>>() {
		}.getType());
		// nearStaffs is set before the null check, so it stays null when the reply has no list,
		// while servantList becomes an empty list.
		activity.needModel.nearStaffs = activity.servantList;
		if (activity.servantList == null) {
			activity.servantList = new ArrayList<>();
		}
		activity.baiduMap.clear();
		activity.addServantMarkers(activity.servantList);
		if (activity.redPacketList != null) {
			activity.addRedPacketMarkers(activity.redPacketList);
		}
		activity.nearbyEmptyText.setVisibility(activity.servantList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFinish() {
		// Hides the nearby loading spinner once the request has ended.
		activity.nearbyProgressBar.setVisibility(View.GONE);
	}
}
