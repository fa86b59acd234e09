package com.syretec.didon.model;

/** The profile fields a user changes; those left null stay as they are. */
public class ModifyUserReq {

	public String transferBankCardName;
	public String transferBankCardCode;
	public String transferBankUserName;
	public String transferBankCard;
	public String idCard;
	public String idCardPhotos;
}
