/*
 * Only the release of the enter key submits, so one press submits once. That event is consumed,
 * and every other key passes on to the view.
 */
package com.syretec.didon.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/** The enter key on the need input submits it. */
class InputKeyListener implements View.OnKeyListener {

	private final InputNeedActivity activity;

	InputKeyListener(InputNeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.submitInput();
			return true;
		}
		return false;
	}
}
