package com.syretec.didon.ui.activity;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

/** A kind of help checked in the row or in the full list is checked in the other too. */
class NeedyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final MainActivity activity;

	NeedyCheckedChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			RadioGroup other = button.getParent() == activity.needyRadioGroup ? activity.flowRadioGroup
					: activity.needyRadioGroup;
			// the other group's button is checked already when this is that button's own change
			if (!((CompoundButton) other.findViewById(button.getId())).isChecked()) {
				other.check(button.getId());
			}
		}
	}
}
