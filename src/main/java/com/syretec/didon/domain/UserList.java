/*
 * Holds one row of a user listing: the user object, mobile number, owner, income, accord status
 * and bill count. Income and bill count are kept as String, so any arithmetic or numeric sorting
 * on them needs a conversion by the caller.
 */
package com.syretec.didon.domain;

public class UserList extends Bean{
	
	private MobileUserInfo userInfo;
	private String mobile;
	private String owner;
	private String income;
	private String accordStatus;
	private String billCounts;
	
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public MobileUserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(MobileUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAccordStatus() {
		return accordStatus;
	}
	public void setAccordStatus(String accordStatus) {
		this.accordStatus = accordStatus;
	}
	public String getBillCounts() {
		return billCounts;
	}
	public void setBillCounts(String billCounts) {
		this.billCounts = billCounts;
	}
	
	
	
}
