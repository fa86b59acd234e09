package com.syretec.didon.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The other version's screens: each has itself as {@link #context} and a loading dialog that its
 * requests may show.
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;

	protected ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	protected FragmentManager obtainFragmentManager() {
		return getSupportFragmentManager();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
