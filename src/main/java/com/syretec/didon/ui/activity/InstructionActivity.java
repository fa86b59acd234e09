/*
 * Shows the static instructions layout and nothing else.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;

import com.syretec.didon.R;

/**
 *使用说明
 * InstructionActivity
 */
public class InstructionActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
	}
}
