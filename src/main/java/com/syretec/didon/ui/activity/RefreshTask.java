package com.syretec.didon.ui.activity;

/** A scheduled look for the helpers near the chosen place. */
class RefreshTask implements Runnable {

	private final MainActivity activity;

	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshNearby();
	}
}
