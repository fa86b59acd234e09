/*
 * Intent action names for login and logout, user info, messages, notices, orders and needs; each
 * is a distinct string under the app's package name.
 */
package com.syretec.didon.config;

/** The other version's broadcasts about the user and orders. */
public class BroadcastActions {

	public static final String ACTION_LOGIN = "com.syretec.didon.action.LOGIN";
	public static final String ACTION_LOGOUT = "com.syretec.didon.action.LOGOUT";
	public static final String ACTION_USER_INFO_CHANGED = "com.syretec.didon.action.USER_INFO_CHANGED";
	public static final String ACTION_NEW_MESSAGE = "com.syretec.didon.action.NEW_MESSAGE";
	/**
	 * constant.BroadcastActions.ACTION_ORDER_UPDATED reuses this value, so changing it changes
	 * that action too.
	 */
	public static final String ACTION_ORDER_CHANGED = "com.syretec.didon.action.ORDER_CHANGED";
	public static final String ACTION_NEED_CHANGED = "com.syretec.didon.action.NEED_CHANGED";
	public static final String ACTION_NOTICE = "com.syretec.didon.action.NOTICE";
	public static final String ACTION_ORDER_STATE = "com.syretec.didon.action.ORDER_STATE";
	public static final String ACTION_ORDER_MESSAGE = "com.syretec.didon.action.ORDER_MESSAGE";
}
