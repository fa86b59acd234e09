/*
 * The red packets found replace the map's markers: the map is cleared, any known helpers are drawn
 * again, and then the packets are drawn.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.NearRedResp;

import java.util.List;

/** The red packets near the chosen place: markers on the map, beside the helpers'. */
class NearbyRedCallback extends ApiCallback {

	private final MainActivity activity;

	NearbyRedCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.redPacketList = new Gson().fromJson(data, new TypeToken<List<NearRedResp>>() {
		}.getType());
		// Clearing removes every overlay, so the helper markers have to be redrawn here or they
		// would vanish.
		activity.baiduMap.clear();
		if (activity.servantList != null) {
			activity.addServantMarkers(activity.servantList);
		}
		activity.addRedPacketMarkers(activity.redPacketList);
	}
}
