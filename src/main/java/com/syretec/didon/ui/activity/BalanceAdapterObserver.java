/*
 * As a DataSetObserver, it hides MyAccountActivity's progress bar each time the observed adapter's
 * data changes.
 */
package com.syretec.didon.ui.activity;

import android.database.DataSetObserver;
import android.view.View;

/** MyAccountActivity's history has come: its progress bar goes. */
class BalanceAdapterObserver extends DataSetObserver {

	private final MyAccountActivity activity;

	BalanceAdapterObserver(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		// This runs on every change, not only the first; setting GONE again leaves the bar hidden.
		activity.progressBar.setVisibility(View.GONE);
	}
}
