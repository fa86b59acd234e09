package com.syretec.didon.ui.activity;

import android.view.View;

import com.syretec.didon.model.NeedyModel;
import com.syretec.didon.util.PrefsUtil;

/** A kind of help that acts at once: the need of that kind goes to the vehicle chooser, once signed in. */
class NeedyTypeClickListener implements View.OnClickListener {

	private final MainActivity activity;
	private final NeedyModel model;

	NeedyTypeClickListener(MainActivity activity, NeedyModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		if (!PrefsUtil.getBoolean("is_login", false)) {
			activity.goToLogin();
			return;
		}
		activity.needModel.needyModel = model;
		activity.needModel.needyCatalog = model.needyCatalog;
		activity.openVehicleChooser();
	}
}
