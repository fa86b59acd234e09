package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.NeedyModel;

import java.util.List;

/**
 * The kinds of help of the user's city: a button each in the row and in the full list, the first
 * checkable one chosen, their icons loaded; then the helpers of that kind are looked for.
 */
class NeedCatalogCallback extends ApiCallback {

	private final MainActivity activity;

	NeedCatalogCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		List<NeedyModel> list = new Gson().fromJson(data, new TypeToken<List<NeedyModel>>() {
		}.getType());
		activity.needyRadioGroup.setOnCheckedChangeListener(null);
		activity.flowRadioGroup.setOnCheckedChangeListener(null);
		activity.populateNeedyButtons(activity.needyRadioGroup, list);
		activity.populateNeedyButtons(activity.flowRadioGroup, list);
		activity.needyRadioGroup.setOnCheckedChangeListener(activity.needyCheckedListener);
		activity.flowRadioGroup.setOnCheckedChangeListener(activity.needyCheckedListener);
		activity.checkFirstRadio(activity.needyRadioGroup);
		activity.loadNeedyIcons(list);
		activity.nearbyReady = true;
		activity.refreshNearby();
	}
}
