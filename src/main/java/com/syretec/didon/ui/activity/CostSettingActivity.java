/*
 * Shows a cost with a fixed base of 6, lets the user enter an extra amount, and returns the cost
 * field to the caller. The starting cost defaults to 6. Any part above 6 is pre-filled as the
 * extra amount, and CostTextWatcher receives the activity so it can work with its fields. Confirm
 * returns the cost under the "cost" key with RESULT_OK.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;

public class CostSettingActivity extends BaseActivity implements OnClickListener {
	private EditText costEdit;
	private Button confirmButton;
	double cost = 6;
	double extraCost;
	TextView costText;
	
	private void initViews() {
		confirmButton = (Button) findViewById(R.id.cost_confirm);
		confirmButton.setOnClickListener(this);
		
		costText = (TextView) findViewById(R.id.cost_text);
		costText.setText(String.valueOf(cost));
		costEdit = (EditText) findViewById(R.id.cost_edit);
		
		// The edit box is pre-filled only when the incoming cost is above the base. For example, a
		// cost of 8.5 gives an extra amount of 2.5.
		if (extraCost > 0) {
			costEdit.setText(String.valueOf(extraCost));
			// Places the cursor after the pre-filled text.
			Selection.setSelection(costEdit.getText(), costEdit.getText().length());
		}
		
		costEdit.addTextChangedListener(new CostTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cost_confirm: // 确认费用
			Intent intent = new Intent();
			intent.putExtra("cost", cost);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_setting);
		
		cost = getIntent().getDoubleExtra("cost", 6f);
		// This must be set before initViews, which decides whether to pre-fill from it. A cost
		// below 6 gives a negative value, and then nothing is pre-filled.
		extraCost = cost - 6;
		
		initViews();
	}
}
