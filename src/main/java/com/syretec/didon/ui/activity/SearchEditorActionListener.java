/*
 * Submits the need when the keyboard's search action fires and consumes that event; any other
 * action returns false so the TextView's default handling still runs.
 */
package com.syretec.didon.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key submits the need typed. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final InputNeedActivity activity;

	SearchEditorActionListener(InputNeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.submitInput();
			return true;
		}
		return false;
	}
}
