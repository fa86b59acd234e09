package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.syretec.didon.config.BroadcastActions;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.User;

/** The answer to the login: the user is kept, the screens are told, and the caller gets RESULT_OK. */
class LoginCallback extends ApiCallback {

	private final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.saveUser(new Gson().fromJson(data, User.class));
		activity.sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
