/*
 * Parses the helper's work photo JSON into the activity's photo list and refreshes the adapter; in
 * onFinish it hides the loading bar and shows the empty placeholder if the list is still empty.
 */
package com.syretec.didon.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.WorkImagesModel;

import java.util.List;

/** The helper's work photos for WorkerPhotosActivity; the placeholder shows when there are none. */
class ServantDetailCallback extends ApiCallback {
	private final WorkerPhotosActivity activity;

	ServantDetailCallback(WorkerPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		// An anonymous TypeToken keeps the list's element type for Gson; a null parse, such as the
		// JSON null, leaves the list as it was.
		List<WorkImagesModel> photos = new Gson().fromJson(data, new TypeToken<List<WorkImagesModel>>() {
		}.getType());
		if (photos != null) {
			activity.photos.addAll(photos);
			activity.photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		activity.loadingBar.setVisibility(View.GONE);
		activity.emptyImageView.setVisibility(activity.photos.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
