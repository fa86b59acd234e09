/*
 * Re-sorts the activity's helpers list in place by the chosen option, labels the sort toggle with
 * the option's name and refreshes the adapter.
 */
package com.syretec.didon.ui.activity;

import com.syretec.didon.model.ServantModel;

import java.util.Collections;
import java.util.Comparator;

/** Orders the listed helpers: nearest first, or those who helped most first. */
class SortPopupListener implements FilterPopup.OnItemSelectedListener {
	private final NearbyWorkersActivity activity;

	SortPopupListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final int position, String name) {
		activity.sortCheck.setText(name);
		activity.sortCheck.setChecked(false);
		Collections.sort(activity.workers, new Comparator<ServantModel>() {
			@Override
			public int compare(ServantModel a, ServantModel b) {
				// Distance ascends through Double.compare, so fractional gaps such as 0.3 are not
				// truncated to zero; order counts descend by subtraction, so 40 and 12 give 12 -
				// 40 = -28, putting 40 first.
				return position == 0 ? Double.compare(a.distance, b.distance)
						: b.totalReceiveOrderNum - a.totalReceiveOrderNum;
			}
		});
		activity.workerAdapter.notifyDataSetChanged();
	}
}
