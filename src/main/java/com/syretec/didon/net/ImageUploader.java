/*
 * Builds a multipart POST of one file, sends it asynchronously on the shared OkHttp client, and
 * turns the JSON answer into a Handler message. A caller gets an instance from of() and calls
 * upload() with the file path and MIME type. The result arrives on its Handler as what=UPLOAD_OK
 * with obj set to the returned path, or UPLOAD_FAILED with obj set to a reason string. Messages
 * are sent from OkHttp's callback thread, and the Handler delivers them on the looper it is bound
 * to.
 */
package com.syretec.didon.net;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretec.didon.config.ApiUrls;
import com.syretec.didon.model.User;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture to the other version's API (files/upload) for the signed-in user. The handler
 * gets {@link #UPLOAD_OK} with the picture's path under the API's address, or {@link #UPLOAD_FAILED}
 * with the reason.
 */
public class ImageUploader {

	public static final int UPLOAD_OK = 1;
	public static final int UPLOAD_FAILED = 2;

	private final Activity activity;
	private final Handler handler;

	private ImageUploader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public static ImageUploader of(Activity activity, Handler handler) {
		return new ImageUploader(activity, handler);
	}

	public void upload(String path, String mime) {
		File file = new File(path);
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file)).build();
		// The request is tagged with the activity, so RequestManager.cancelRequests(activity) can
		// cancel it on the same client. The session token is sent as the _token header only when
		// one is stored.
		Request.Builder request = new Request.Builder().url(ApiUrls.getBaseUrl() + "files/upload").post(body).tag(activity);
		String token = User.getInstance().token;
		if (!TextUtils.isEmpty(token)) {
			request.header("_token", token);
		}
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.obtainMessage(UPLOAD_FAILED, e.getMessage()).sendToTarget();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
					// The answer must carry a boolean success field; entities holds the uploaded
					// path and msg holds the reason. A missing field or a body that is not JSON
					// throws a RuntimeException, which is caught below and reported as
					// UPLOAD_FAILED.
					if (json.get("success").getAsBoolean()) {
						handler.obtainMessage(UPLOAD_OK, json.get("entities").getAsString()).sendToTarget();
					} else {
						handler.obtainMessage(UPLOAD_FAILED, json.get("msg").getAsString()).sendToTarget();
					}
				} catch (RuntimeException e) {
					handler.obtainMessage(UPLOAD_FAILED, e.getMessage()).sendToTarget();
				}
			}
		});
	}
}
