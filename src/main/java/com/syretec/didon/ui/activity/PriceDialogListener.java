package com.syretec.didon.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/** The duration picked for the help shows as its time text, e.g. "2小时30分钟". */
class PriceDialogListener implements TimePickerDialog.OnTimeSetListener {

	private final ChooseVehicleActivity activity;

	PriceDialogListener(ChooseVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String text = (hourOfDay > 0 ? hourOfDay + "小时" : "") + (minute > 0 || hourOfDay == 0 ? minute + "分钟" : "");
		activity.timeText.setText(text);
	}
}
