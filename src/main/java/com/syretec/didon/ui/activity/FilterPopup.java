/*
 * Inflates popup_filter as a full-width popup as tall as its content and fills its list with the
 * given names. A tap reports the position and the name at that position to the listener set at
 * that moment. The listener can therefore be set or replaced after construction.
 */
package com.syretec.didon.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syretec.didon.R;

import java.util.List;

/** A drop-down list of one filter's choices (NearbyWorkersActivity); a tap on one tells the listener. */
class FilterPopup extends PopupWindow {
	interface OnItemSelectedListener {
		void onItemSelected(int position, String name);
	}

	private OnItemSelectedListener listener;

	FilterPopup(Activity activity, final List<String> names) {
		super(activity.getLayoutInflater().inflate(R.layout.popup_filter, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView list = (ListView) getContentView().findViewById(R.id.filter_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before any listener is set are ignored.
				if (listener != null) {
					listener.onItemSelected(position, names.get(position));
				}
			}
		});
	}

	void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
