package com.syretec.didon.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.model.OrderModel;

/**
 * The waiting order's news: how many helpers were told of it (shown), and its state. Accepted: the
 * order is kept and the user asked to look at it. Still waiting, when it went to all helpers
 * around: asked again in 3 s.
 */
class AcceptNumberCallback extends ApiCallback {

	/** The state of an order a helper accepted. */
	static final int ACCEPTED = 21;

	private final WaitingActivity activity;

	AcceptNumberCallback(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		JsonObject answer = new JsonParser().parse(data).getAsJsonObject();
		OrderModel order = new Gson().fromJson(answer.get("order"), OrderModel.class);
		if (activity.needModel.staffId == null || activity.needModel.staffId.isEmpty()) {
			activity.setTipAmount(answer.get("noticeNumber").getAsInt());
		}
		if (order.orderState == ACCEPTED) {
			activity.stopAcceptPolling();
			activity.needModel.orderState = order.orderState;
			activity.pendingOrder = order;
			activity.showHelpersDialog();
		} else if (activity.needModel.staffId == null || activity.needModel.staffId.isEmpty()) {
			activity.stopAcceptPolling();
			activity.schedulePoll(3000);
		}
	}
}
