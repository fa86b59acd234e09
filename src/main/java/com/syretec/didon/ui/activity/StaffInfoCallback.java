package com.syretec.didon.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ServantModel;

/** The helper's profile for CommentListActivity's header. */
class StaffInfoCallback extends ApiCallback {
	private final CommentListActivity activity;

	StaffInfoCallback(CommentListActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		ServantModel servant = new Gson().fromJson(data, ServantModel.class);
		if (servant != null) {
			// The distance was measured from the need's place, which this request does not name.
			servant.distance = activity.servant.distance;
			activity.servant = servant;
			activity.refreshHeader();
		}
	}
}
