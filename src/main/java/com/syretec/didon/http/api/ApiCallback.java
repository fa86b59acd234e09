package com.syretec.didon.http.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.syretec.didon.DDApplication;

/**
 * The answer to one {@link ApiClient} request, on the main thread. The server answers
 * {success, entities, msg, errorCode}: a success hands on the entities as JSON text ("null" when
 * there are none); a refusal or a failed connection hands on the error code and message.
 */
public abstract class ApiCallback {

	public abstract void onSuccess(String data);

	/** Shows the server's message; errorCode is null for a failed connection. */
	public void onFailure(String errorCode, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(DDApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** After onSuccess or onFailure. */
	public void onFinish() {
	}
}
