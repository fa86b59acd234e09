/*
 * Shows the current need's nearby helpers as one text row each, taking the need from the hosting
 * InputNeedActivity and rebuilding the rows on every resume.
 */
package com.syretec.didon.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.ui.activity.InputNeedActivity;
import com.syretec.didon.util.DeviceUtil;

import java.util.ArrayList;

/** The helpers the last search of InputNeedActivity found for the need (its nearby helpers). */
public class SearchFragment extends Fragment {

	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// Starts empty; onResume fills it, so the rows follow the need each time the fragment
		// comes back.
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host must be InputNeedActivity; any other activity fails this cast.
		NeedModel need = ((InputNeedActivity) getActivity()).getNeed();
		// Cleared first so a later resume replaces the rows instead of appending; a null need or
		// helper list leaves the list empty.
		adapter.clear();
		if (need != null && need.nearStaffs != null) {
			for (ServantModel servant : need.nearStaffs) {
				// Each row is the formatted name, two spaces, then the skill.
				adapter.add(DeviceUtil.formatName(servant.realName, servant.gender) + "  " + servant.skill);
			}
		}
	}
}
