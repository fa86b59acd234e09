package com.syretec.didon.ui.activity;

/** The chosen kind of help (a needyCatalog, 0 for all) asks for the helpers again from the first page. */
class TypePopupListener implements FilterPopup.OnItemSelectedListener {
	private final NearbyWorkersActivity activity;

	TypePopupListener(NearbyWorkersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String name) {
		activity.typeCheck.setText(name);
		activity.typeCheck.setChecked(false);
		activity.request.needyCatalog = position;
		activity.refresh();
	}
}
