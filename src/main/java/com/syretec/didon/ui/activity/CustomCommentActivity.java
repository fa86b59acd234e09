/*
 * Edits a free-text comment: the box is pre-filled from the "comment" extra, and confirm returns
 * the text under the same "comment" key with RESULT_OK. That key is the one CommentActivity reads
 * for its custom item. Empty text shows the hint as a toast and keeps the screen open.
 */
package com.syretec.didon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.util.ToastUtil;

public class CustomCommentActivity extends BaseActivity implements OnClickListener {
	private EditText commentEdit;
	private TextView confirmButton;
	
	private void initViews() {
		commentEdit = (EditText) findViewById(R.id.engine_number);
		
		String comment = getIntent().getStringExtra("comment");
		
		// A missing or empty extra leaves the box with its layout default.
		if (!TextUtils.isEmpty(comment)) {
			commentEdit.setText(comment);
		}
		
		confirmButton = (TextView) findViewById(R.id.comment_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_confirm:
			String comment = commentEdit.getText().toString();
			
			// Returns early, so no result is set and the activity stays open.
			if (TextUtils.isEmpty(comment)) {
				ToastUtil.showToast(getString(R.string.text_custom_comment_hint));
				return;
			}
			
			Intent intent = new Intent();
			intent.putExtra("comment", comment);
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
		setContentView(R.layout.activity_custom_comment);
		
		initViews();
	}
}
