package com.syretec.didon.model;

/** The account's balance and its frozen part. */
public class BalanceRes {

	public String amount;
	public String ffamount;
}
