/*
 * Re-sorts the activity's helpers list in place when a rank option is picked, puts the option's
 * name on the rank toggle and refreshes the adapter.
 */
package com.syretec.didon.ui.activity;

import com.syretec.didon.model.ServantModel;

import java.util.Collections;
import java.util.Comparator;

/** Orders the listed helpers: best rated first, or most commented first. */
class RankPopupListener implements FilterPopup.OnItemSelectedListener {
	private final NearbyWorkersActivity activity;

	RankPopupListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final int position, String name) {
		activity.rankCheck.setText(name);
		activity.rankCheck.setChecked(false);
		Collections.sort(activity.workers, new Comparator<ServantModel>() {
			@Override
			public int compare(ServantModel a, ServantModel b) {
				// Descending by subtraction: stars 5 and 3 give 3 - 5 = -2, so the 5-star helper
				// comes first; any other position compares comment counts the same way.
				return position == 0 ? b.star - a.star : b.commentNum - a.commentNum;
			}
		});
		activity.workerAdapter.notifyDataSetChanged();
	}
}
