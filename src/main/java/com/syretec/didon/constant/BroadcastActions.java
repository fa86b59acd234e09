package com.syretec.didon.constant;

/** The broadcasts about the account and order changes, in the spellings their receivers use. */
public class BroadcastActions {

	public static final String ACTION_BALANCE_CHANGED = "com.syretec.didon.action.BALANCE_CHANGED";
	public static final String ACTION_ORDER_CREATED = "com.syretec.didon.action.ORDER_CREATED";
	public static final String ACTION_ORDER_ACCEPTED = "com.syretec.didon.action.ORDER_ACCEPTED";
	/** The order poll's tick (OrderPollTimer, the order alarm): config's name for it is ACTION_ORDER_CHANGED. */
	public static final String ACTION_ORDER_UPDATED = com.syretec.didon.config.BroadcastActions.ACTION_ORDER_CHANGED;
	public static final String ACTION_ORDER_CANCELED = "com.syretec.didon.action.ORDER_CANCELED";
	public static final String ACTION_ORDER_CANCELLED = ACTION_ORDER_CANCELED;
	public static final String ACTION_ORDER_FINISHED = "com.syretec.didon.action.ORDER_FINISHED";
	public static final String ACTION_ORDER_PAID = "com.syretec.didon.action.ORDER_PAID";
}
