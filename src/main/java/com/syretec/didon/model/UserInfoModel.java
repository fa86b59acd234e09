/*
 * User account record with bank transfer details and an optional honour record;
 * BankSettingsActivity prefills and locks its bank fields from it.
 */
package com.syretec.didon.model;

public class UserInfoModel {

	public String id;
	public String loginName;
	public String mobile;
	public String realName;
	public String idCard;
	public String cityCode;
	public String cityName;
	public String createTime;
	public String updateTime;
	public int forbidState;
	public int approveStatus; // 实名认证状态
	public String approveContent; // 实名认证状态的提示信息
	public int forbidType;
	public int gender;
	public String portrait;
	public String idCardPhotos;
	public String transferBankCard;
	public String transferBankCardName;
	public String forbidTime;
	public String transferBankUserName;
	public UserHonorary userHonorary;

	/**
	 * Clamps grade into a 0 to 4 index: grade 1 or less gives 0, 5 or more gives 4, and 3 gives 2;
	 * userHonorary must be non-null.
	 */
	public int getUserHonoraryLevel() {
		int i = userHonorary.grade;
		if (i <= 1) {
			i = 0;
		} else if (i >= 5) {
			i = 4;
		} else {
			i = i - 1;
		}

		return i;
	}

	public static class UserHonorary {
		public int id;
		public int grade; // 等级 1-5级
		public String userId;
		public int integral;
		public int growthValue;
		public String createTime;
	}
}
