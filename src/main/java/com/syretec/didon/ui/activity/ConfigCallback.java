/*
 * Reads the server's config object and, when it has a basePrice key, stores that value as an int
 * in the static AppConfig.basePrice; otherwise the old value stays.
 */
package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.http.api.ApiCallback;

/** The server's settings: the price a help request starts from. */
class ConfigCallback extends ApiCallback {

	ConfigCallback(MainActivity activity) {
	}

	@Override
	public void onSuccess(String data) {
		JsonObject config = new Gson().fromJson(data, JsonObject.class);
		if (config != null && config.has("basePrice")) {
			AppConfig.basePrice = config.get("basePrice").getAsInt();
		}
	}
}
