/*
 * Feeds the order list's ViewPager from the activity's fragments array, so the pages, their count
 * and their titles all come from state the activity holds.
 */
package com.syretec.didon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syretec.didon.R;

/** The order list's four tabs, one fragment each, titled by R.array.order_tabs. */
class OrderPagerAdapter extends FragmentPagerAdapter {
	private final OrderListActivity activity;

	OrderPagerAdapter(OrderListActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments[position];
	}

	@Override
	public int getCount() {
		// The count comes from the fragments array, so R.array.order_tabs needs at least this many
		// entries or getPageTitle indexes past its end.
		return activity.fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getResources().getStringArray(R.array.order_tabs)[position];
	}
}
