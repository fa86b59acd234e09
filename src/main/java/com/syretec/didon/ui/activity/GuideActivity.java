/*
 * Shows a layout chosen by the "layoutResID" extra, with a bank-card step layout as the default,
 * and keeps the "key" extra. If the layout contains the vehicle_confirm2 button,
 * GuideButtonListener handles its clicks.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import com.syretec.didon.R;

public class GuideActivity extends BaseActivity {
	String key;
	private Button button;
	
	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIntent().getIntExtra("layoutResID", R.layout.activity_bind_bankcard_step3));
		key = getIntent().getStringExtra("key");
		
		button = (Button) findViewById(R.id.vehicle_confirm2);
		
		if (button != null) {
			button.setOnClickListener(new GuideButtonListener(this));
		}
	}
}
