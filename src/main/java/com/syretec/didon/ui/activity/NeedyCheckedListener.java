package com.syretec.didon.ui.activity;

import android.widget.RadioGroup;

import com.syretec.didon.model.NeedyModel;

/** The kind of help chosen becomes the need's; the helpers of that kind are looked for. */
class NeedyCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final MainActivity activity;

	NeedyCheckedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == -1) {
			return;
		}
		NeedyModel needy = activity.getSelectedNeedy(group);
		if (needy == activity.needModel.needyModel) {
			return;
		}
		activity.needModel.needyModel = needy;
		activity.needModel.needyCatalog = needy.needyCatalog;
		activity.refreshNearby();
	}
}
