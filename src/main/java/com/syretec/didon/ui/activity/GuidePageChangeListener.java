/*
 * Keeps the guide's dot row in step with the pager: the radio button at the selected page's index
 * is checked, and the RadioGroup unchecks the rest.
 */
package com.syretec.didon.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/** The dot of the page shown is checked. */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final GuidePageActivity activity;

	GuidePageChangeListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) activity.radioGroup.getChildAt(position)).setChecked(true);
	}
}
