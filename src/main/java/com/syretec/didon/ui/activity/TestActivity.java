package com.syretec.didon.ui.activity;

import android.os.Bundle;

import com.syretec.didon.R;

/** The test screen the about screen opens on a test device (quick taps on the version). */
public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}
}
