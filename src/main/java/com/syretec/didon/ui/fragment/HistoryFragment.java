/*
 * Lists the text of every saved TextNeed, newest createTime first, and reloads the list from the
 * local database each time the fragment resumes. A tap passes the tapped text to the host
 * activity's searchServants.
 */
package com.syretec.didon.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syretec.didon.model.TextNeed;
import com.syretec.didon.ui.activity.InputNeedActivity;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.List;

/** The needs typed before (InputNeedActivity keeps them), newest first; tapping one searches for it again. */
public class HistoryFragment extends Fragment {

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Assumes the host activity is an InputNeedActivity; otherwise the cast throws.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((InputNeedActivity) getActivity()).searchServants(adapter.getItem(position));
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading in onResume means needs saved while another screen was on top appear when the
		// user returns.
		List<TextNeed> needs = FinalDb.create(getActivity(), "syretec", false, 1, null).findAll(TextNeed.class, "createTime DESC");
		// Clearing first keeps entries from doubling on each resume.
		adapter.clear();
		for (TextNeed need : needs) {
			adapter.add(need.getContent());
		}
	}
}
