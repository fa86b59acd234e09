/*
 * Collects complaint text for the order code passed in the intent and submits it through
 * ApiClient. When complainState is 1, the submit button is disabled and shows the
 * completed-submission text. showTip opens a "温馨提示" dialog whose result is handled by
 * ComplaintCallback.
 */
package com.syretec.didon.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.util.DialogUtil;
import com.syretec.didon.util.ToastUtil;

/**
 * 投诉界面
 */
public class ComplaintActivity extends BaseActivity implements OnClickListener {
	String orderCode;
	private EditText contentEdit;
	private TextView submitButton;
	private int complainState;

	final void showTip(String tip) {
		DialogUtil.getInstance().showTipDialog(this, "温馨提示", tip, new ComplaintCallback(this));
	}

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.engine_number);
		submitButton = (TextView) findViewById(R.id.license_confirm);
		submitButton.setOnClickListener(this);
		
		// complainState defaults to 0 when the extra is missing, so the button stays enabled.
		if (complainState == 1) {
			submitButton.setEnabled(false);
			submitButton.setText(R.string.complete_submit);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.license_confirm:
			String content = contentEdit.getText().toString();
			
			// Empty text is rejected with a toast before any request is made.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast("请输入投诉内容");
				return;
			}
			
			// orderCode may be null if the starting intent had no "orderCode" extra.
			ApiClient.submitComplaint(orderCode, content, new ComplaintSubmitCallback(this, context), this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		
		orderCode = getIntent().getStringExtra("orderCode");
		complainState = getIntent().getIntExtra("complainState", 0);
		
		initViews();
	}
}
