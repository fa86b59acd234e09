/*
 * Carries a user's account summary as five money figures keyed by userId: settled, awaiting
 * settlement, withdrawn, withdrawable balance and total income. The class only stores them; no
 * method here checks one figure against the others or derives one from the rest.
 */
package com.syretec.didon.domain;

public class PaBill extends Bean {

	private String userId;//用户id
	/**
	 * All amounts are boxed Integer, so an absent value reads as null, and unboxing it into int
	 * arithmetic throws NullPointerException.
	 */
	private Integer settlementedMoney;//已结算金额
	private Integer toSettlementMoney;//待结算金额
	private Integer withdrawMoney;//已提现金额
	private Integer balance;//可提现余额
	private Integer totalIncomeMoney;//累计收益：
	


	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Integer getSettlementedMoney() {
		return settlementedMoney;
	}
	public void setSettlementedMoney(Integer settlementedMoney) {
		this.settlementedMoney = settlementedMoney;
	}
	public Integer getToSettlementMoney() {
		return toSettlementMoney;
	}
	public void setToSettlementMoney(Integer toSettlementMoney) {
		this.toSettlementMoney = toSettlementMoney;
	}
	public Integer getWithdrawMoney() {
		return withdrawMoney;
	}
	public void setWithdrawMoney(Integer withdrawMoney) {
		this.withdrawMoney = withdrawMoney;
	}
	public Integer getBalance() {
		return balance;
	}
	public void setBalance(Integer balance) {
		this.balance = balance;
	}
	public Integer getTotalIncomeMoney() {
		return totalIncomeMoney;
	}
	public void setTotalIncomeMoney(Integer totalIncomeMoney) {
		this.totalIncomeMoney = totalIncomeMoney;
	}

}
