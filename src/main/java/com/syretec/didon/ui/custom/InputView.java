/*
 * A composite input that inflates a layout holding a checkbox, a text field and a RecordButton,
 * and uses the checkbox to switch between typing and voice recording. Checking the box hides the
 * text field and shows the record button; unchecking it reverses that. getInputType reports the
 * same state to callers, and the two setters pass listeners on to the inner views.
 */
package com.syretec.didon.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syretec.didon.R;

public class InputView extends FrameLayout {

	RecordButton recordButton;
	EditText editText;
	private CheckBox checkBox;

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.input_view, this, true);
		
		// The checkbox listener uses editText and recordButton, which the next two calls assign
		// before any check change can reach the listener.
		initCheckBox();
		initEditText();
		initRecordButton();
		
	}

	private void initCheckBox() {
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editText.setVisibility(isChecked? View.GONE : View.VISIBLE);
				recordButton.setVisibility(isChecked? View.VISIBLE: View.GONE);
			}
		});
	}

	private void initEditText() {
		editText = (EditText) findViewById(R.id.input_text);
	}
	
	private void initRecordButton(){
		recordButton = (RecordButton) findViewById(R.id.record);
		
		// Gives the record button a non-null save path; without one, its onTouchEvent returns
		// false for every event.
		recordButton.setSavePath("audio");
	}
	
	/**
	 * Returns 1 when the checkbox is checked, otherwise 0.
	 */
	public int getInputType() {
		return checkBox.isChecked()? 1: 0;
	}
	
	
	public void setOnFinishedRecordListener(OnFinishedRecordListener listener){
		recordButton.setOnFinishedRecordListener(listener);
	}
	
	public void setOnKeyboardClickListener(View.OnClickListener l){
		editText.setOnClickListener(l);
	}
}
