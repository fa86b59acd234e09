package com.syretec.didon.ui.activity;

/** Confirmed: the help is called off, as cancelling the order does. */
class CancelHelpListener extends CancelOrderListener {

	CancelHelpListener(InServiceActivity activity) {
		super(activity);
	}
}
