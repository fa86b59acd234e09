package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.Version;
import com.syretec.didon.util.UpdateUtil;

/** The newest version of the app: offered when newer than the one installed. */
class VersionCallback extends ApiCallback {

	private final MainActivity activity;

	VersionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		Version version = new Gson().fromJson(data, Version.class);
		if (version != null) {
			UpdateUtil.checkUpdate(activity, version);
		}
	}
}
