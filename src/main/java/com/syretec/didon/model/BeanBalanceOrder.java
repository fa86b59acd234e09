/*
 * Holds one withdrawal's amount and creation time as strings, and its state as an int code.
 */
package com.syretec.didon.model;

/** One withdrawal. */
public class BeanBalanceOrder {

	public String amount;
	public String createTime;
	public int state;
}
