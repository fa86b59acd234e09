/*
 * Two pages for InputNeedActivity: history at position 0 and search results at any other position.
 * Each fragment built is also stored on the activity so the activity can reach the current page.
 */
package com.syretec.didon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syretec.didon.R;
import com.syretec.didon.ui.fragment.HistoryFragment;
import com.syretec.didon.ui.fragment.SearchFragment;

/** The need input's two tabs: the needs typed before, and the helpers the last search found. */
class NeedTabPagerAdapter extends FragmentPagerAdapter {

	private final InputNeedActivity activity;

	NeedTabPagerAdapter(InputNeedActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			// Each time the pager builds this page, a new fragment replaces the activity's
			// reference.
			activity.historyPage = new HistoryFragment();
			return activity.historyPage;
		}
		activity.searchPage = new SearchFragment();
		return activity.searchPage;
	}

	@Override
	public int getCount() {
		// A fixed count of two keeps positions to 0 and 1, matching the two titles.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(position == 0 ? R.string.input_need_history : R.string.input_need_found);
	}
}
