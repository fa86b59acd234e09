package com.syretec.didon.model;

/**
 * Recharge result: order code, double amount and an int payment type.
 */
public class RechargeRes {
	public String balanceOrderCode;
	public double amount;
	public int paymentType;
	/** The signed order info Alipay is asked to pay. */
	public String payInfo;

}
