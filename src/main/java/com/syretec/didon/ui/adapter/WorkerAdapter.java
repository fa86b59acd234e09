/*
 * Binds each nearby helper to an item_worker row: portrait, name formatted with gender, rating,
 * orders taken and distance. The star value is halved for the bar, so 7 shows as 3.5.
 */
package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.ImageLoader2;

import java.util.List;

/** Helpers near a need (NearbyWorkersActivity), shown in the list it is given and fills. */
public class WorkerAdapter extends RowAdapter<ServantModel> {

	public WorkerAdapter(Context context, List<ServantModel> workers) {
		super(context, workers, R.layout.item_worker);
	}

	@Override
	void bind(View view, ServantModel worker) {
		// displayPortrait loads into the row's portrait view; since rows are recycled, it runs on
		// every bind.
		ImageLoader2.getInstance().displayPortrait(worker.portrait, (ImageView) view.findViewById(R.id.worker_item_portrait));
		((TextView) view.findViewById(R.id.worker_item_name)).setText(DeviceUtil.formatName(worker.realName, worker.gender));
		((RatingBar) view.findViewById(R.id.worker_item_star)).setRating(worker.star / 2f);
		// A distance of 1000 or more is shown in kilometres, anything below in metres, so 850
		// gives "850米".
		String distance = worker.distance >= 1000 ? worker.distance / 1000 + "千米" : worker.distance + "米";
		((TextView) view.findViewById(R.id.worker_item_info)).setText("帮:" + worker.totalReceiveOrderNum + "次  距:" + distance);
	}
}
