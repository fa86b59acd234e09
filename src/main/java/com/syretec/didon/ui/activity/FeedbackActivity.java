/*
 * Sends the user's feedback text through ApiClient, with the result handled by FeedbackCallback.
 * The views are looked up in onCreate, and empty text is rejected with a toast before any request
 * is made.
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
import com.syretec.didon.util.ToastUtil;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {
	private EditText feedbackEdit = null;
	private TextView submitButton = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.license_confirm:
			String feedback = feedbackEdit.getText().toString();
			
			if (TextUtils.isEmpty(feedback)) {
				ToastUtil.showToastRes(R.string.please_enter_feedback);
				return;
			}
			
			ApiClient.submitFeedback(feedback, new FeedbackCallback(this, context), this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackEdit = (EditText) findViewById(R.id.engine_number);
		submitButton = (TextView) findViewById(R.id.license_confirm);
		
		// The click listener is attached only if the layout has the submit view. Without it,
		// nothing on this screen triggers a submit.
		if (submitButton != null) {
			submitButton.setOnClickListener(this);
		}
	}
}
