package com.syretec.didon.ui.activity;

/** One poll of the waiting order's news. */
class AcceptPollRunnable implements Runnable {

	private final WaitingActivity activity;

	AcceptPollRunnable(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestAcceptNumber();
	}
}
