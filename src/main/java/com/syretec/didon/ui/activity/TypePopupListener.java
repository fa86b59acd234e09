package com.syretec.didon.ui.activity;

import com.syretec.didon.R;

/** The chosen kind of help (its needyCatalog, 0 for all) asks for the helpers again from the first page. */
class TypePopupListener implements FilterPopup.OnItemSelectedListener {
	private final NearbyWorkersActivity activity;

	TypePopupListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String name) {
		activity.typeCheck.setText(name);
		activity.typeCheck.setChecked(false);
		activity.request.needyCatalog = activity.getResources().getIntArray(R.array.o5_filter_catalogs)[position];
		activity.refresh();
	}
}
