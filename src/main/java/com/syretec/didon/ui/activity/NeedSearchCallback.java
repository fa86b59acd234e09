package com.syretec.didon.ui.activity;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.ToastUtil;

import java.util.List;

/**
 * The helpers found for the need typed: kept on the need as its nearby helpers; when there are
 * some, the need goes on to the choice of the offer. The loading dialog shows meanwhile.
 */
class NeedSearchCallback extends ApiCallback {

	private final InputNeedActivity activity;
	private final ProgressDialog loadingDialog;
	private final String text;

	NeedSearchCallback(InputNeedActivity activity, ProgressDialog loadingDialog, String text) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
		this.text = text;
		loadingDialog.show();
	}

	@Override
	public void onSuccess(String data) {
		List<ServantModel> found = new Gson().fromJson(data, new TypeToken<List<ServantModel>>() {
		}.getType());
		activity.getNeed().nearStaffs = found;
		if (found == null || found.isEmpty()) {
			ToastUtil.show(R.string.input_need_none_found);
		} else {
			activity.startChooseVehicle(text);
		}
	}

	@Override
	public void onFinish() {
		loadingDialog.dismiss();
	}
}
