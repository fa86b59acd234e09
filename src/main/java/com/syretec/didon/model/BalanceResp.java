package com.syretec.didon.model;

import java.util.List;

/** A page of the account's balance history. */
public class BalanceResp {

	public List<BalanceLog> data;

	public static class BalanceLog {
		public String title;
		public String amount;
		public String createTime;
	}
}
