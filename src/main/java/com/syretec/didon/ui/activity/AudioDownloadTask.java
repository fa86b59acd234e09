/*
 * Runs the download on AsyncTask's background thread and stores the result on InServiceActivity's
 * order on the UI thread. The single argument is the server file name, which is joined both to
 * AppConfig.videoBaseUrl for the address and to AppConfig.AUDIO_DIR for the local file.
 */
package com.syretec.didon.ui.activity;

import android.os.AsyncTask;

import com.syretec.didon.config.AppConfig;
import com.syretec.didon.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads the order's spoken need (a file name on the server) into AppConfig.AUDIO_DIR; the order then plays it from there. */
class AudioDownloadTask extends AsyncTask<String, Void, String> {
	private final InServiceActivity activity;

	AudioDownloadTask(InServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... names) {
		File file = new File(AppConfig.AUDIO_DIR + names[0]);
		// Creates the audio folder before the file is written; mkdirs does nothing when the folder
		// already exists.
		file.getParentFile().mkdirs();
		Request request = new Request.Builder().url(AppConfig.videoBaseUrl + names[0]).build();
		try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
			// A non-2xx answer returns null without writing anything.
			if (!response.isSuccessful()) {
				return null;
			}
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read gives no more bytes; try-with-resources closes
				// both streams and the response.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
			return file.getPath();
		} catch (IOException e) {
			Logger.log("语音下载失败: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// On any failure path is null, and the order's audioPath keeps its old value.
		if (path != null) {
			activity.order.audioPath = path;
		}
	}
}
