package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.PrefsUtil;

/** A helper's marker: the need goes to that helper (ChooseVehicleActivity), once signed in and located. */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	private final MainActivity activity;

	MarkerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extra = marker.getExtraInfo();
		if (extra == null || !"servant".equals(extra.getString("type"))) {
			return false;
		}
		if (!PrefsUtil.getBoolean("is_login", false)) {
			activity.goToLogin();
		} else if (activity.isLocationReady()) {
			ServantModel servant = (ServantModel) extra.getSerializable("servant");
			// The need for this helper alone is a copy: the home's own need stays for all helpers.
			NeedModel need = new Gson().fromJson(new Gson().toJson(activity.needModel), NeedModel.class);
			need.staffId = servant.staffId;
			need.staffName = servant.realName;
			need.staffGender = servant.gender;
			Intent intent = new Intent(activity, ChooseVehicleActivity.class);
			intent.putExtra("need", need);
			intent.putExtra("servant", servant);
			activity.startActivity(intent);
		}
		return true;
	}
}
