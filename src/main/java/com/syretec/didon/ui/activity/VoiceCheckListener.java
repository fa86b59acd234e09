package com.syretec.didon.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syretec.didon.R;

/** Checked: the need is spoken (the record button shows in place of the text field) and the input's type is voice. */
class VoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MainActivity activity;

	VoiceCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.inputEditText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		activity.recordButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		((CheckBox) activity.inputView.findViewById(R.id.checkbox)).setChecked(isChecked);
	}
}
