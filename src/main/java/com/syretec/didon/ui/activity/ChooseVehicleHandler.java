package com.syretec.didon.ui.activity;

import android.os.Handler;
import android.os.Looper;

/** Runs ChooseVehicleActivity's delayed steps (the scroll to the fee field) on the main thread. */
class ChooseVehicleHandler extends Handler {

	ChooseVehicleHandler(ChooseVehicleActivity activity) {
		super(Looper.getMainLooper());
	}
}
