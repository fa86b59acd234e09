package com.syretec.didon.ui.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.syretec.didon.R;

/** The insurance picked from the list: kept on the need (its index) and shown on the insurance button. */
class VehicleItemClickListener implements DialogInterface.OnClickListener {

	private final ChooseVehicleActivity activity;
	private final String[] insurances;

	VehicleItemClickListener(ChooseVehicleActivity activity, String[] insurances) {
		this.activity = activity;
		this.insurances = insurances;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.need.insurance = which;
		((TextView) activity.findViewById(R.id.choose_vehicle_insurance_btn)).setText(insurances[which]);
	}
}
