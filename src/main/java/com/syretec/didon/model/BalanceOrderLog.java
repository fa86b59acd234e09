package com.syretec.didon.model;

/** One movement of frozen money. */
public class BalanceOrderLog {

	public String title;
	public String amount;
	public String createTime;
}
