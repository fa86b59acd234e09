package com.syretec.didon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.util.DeviceUtil;
import com.syretec.didon.util.ImageLoader2;

import java.util.List;

/** Helpers near a need (NearbyWorkersActivity), shown in the list it is given and fills. */
public class WorkerAdapter extends BaseAdapter {
	private final Context context;
	private final List<ServantModel> workers;

	public WorkerAdapter(Context context, List<ServantModel> workers) {
		this.context = context;
		this.workers = workers;
	}

	/** Replaces the helpers. */
	public void setData(List<ServantModel> list, boolean notify) {
		workers.clear();
		addData(list, notify);
	}

	/** Adds helpers after those shown. */
	public void addData(List<ServantModel> list, boolean notify) {
		workers.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return workers.size();
	}

	@Override
	public Object getItem(int position) {
		return workers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_worker, parent, false);
		ServantModel worker = workers.get(position);
		ImageLoader2.getInstance().displayPortrait(worker.portrait, (ImageView) view.findViewById(R.id.worker_item_portrait));
		((TextView) view.findViewById(R.id.worker_item_name)).setText(DeviceUtil.formatName(worker.realName, worker.gender));
		((RatingBar) view.findViewById(R.id.worker_item_star)).setRating(worker.star / 2f);
		String distance = worker.distance >= 1000 ? worker.distance / 1000 + "千米" : worker.distance + "米";
		((TextView) view.findViewById(R.id.worker_item_info)).setText("帮:" + worker.totalReceiveOrderNum + "次  距:" + distance);
		return view;
	}
}
