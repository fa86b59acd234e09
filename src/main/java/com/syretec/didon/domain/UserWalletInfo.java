/*
 * Mirrors a user's profile and wallet record: identity and login, real-name and PA authentication
 * status, native province and city, location, asset balances, linked ids and rank progress. It is
 * plain state with accessors; the only behavior is ExtInfoBean.objectFromData, which parses JSON
 * with Gson. Primitive fields such as gender, coordinates, assets and nextPoint default to 0 when
 * a JSON key is absent, while String fields default to null, so a missing number looks the same as
 * a real zero.
 */
package com.syretec.didon.domain;

import com.google.gson.Gson;

public class UserWalletInfo extends Bean {
	private String userId;
	private String loginName;
	private String password;
	private String realName;
	/**
	 * gender is an int code; this class gives its values no meaning.
	 */
	private int gender;
	private String portrait;
	private String mobile;
	private String nativeProvince;
	private String nativeProvinceName;
	private String nativeCity;
	private String nativeCityName;
	/**
	 * Longitude and latitude are doubles, so an unset location reads as 0.0, 0.0 rather than null.
	 */
	private double staffLon;
	private double staffLat;
	/**
	 * Timestamps are kept as raw strings; nothing here parses them or checks their format.
	 */
	private String createTime;
	private String authenticationTime;
	private String authStatus;
	private String paAuthStatus;
	/**
	 * stockAssets is stored next to digitalAssets and creditAssets below; the class does not sum
	 * or reconcile the three.
	 */
	private double stockAssets;
	private String invitationCode;
	private String supacctid;
	/**
	 * photos is one String; this class does not split or parse it.
	 */
	private String photos;
	/**
	 * pickState : N
	 * extInfo : {}
	 * paUserFlag : Y
	 * authReason : 重复提交
	 * digitalAssets : 0
	 * creditAssets : 0
	 * nextPoint : 1000
	 * nowRankName : 达人店员
	 */

	private String parentUserId;
	/**
	 * brandAgentId, like parentUserId above it, holds another record's id as a plain String, with
	 * nothing here checking that the record exists.
	 */
	private String brandAgentId;
	private String pickState;
	/**
	 * extInfo has the type ExtInfoBean, which has no fields, so Gson builds an object when the
	 * JSON holds an object here but drops every key inside it.
	 */
	private ExtInfoBean extInfo;
	private String paUserFlag;
	private String authReason;
	private double digitalAssets;
	private double creditAssets;
	/**
	 * nextPoint is an int, so a missing value reads as 0.
	 */
	private int nextPoint;
	private String nowRankName;

	/**
	 * Declares no fields, so an instance carries no data; being static, it needs no enclosing
	 * UserWalletInfo instance to be created.
	 */
	public static class ExtInfoBean {
		/**
		 * Parses str with a new Gson instance; any JSON object yields an empty ExtInfoBean, and
		 * malformed JSON makes Gson throw JsonSyntaxException.
		 */
		public static UserWalletInfo.ExtInfoBean objectFromData(String str) {

			return new Gson().fromJson(str, UserWalletInfo.ExtInfoBean.class);
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNativeProvince() {
		return nativeProvince;
	}

	public void setNativeProvince(String nativeProvince) {
		this.nativeProvince = nativeProvince;
	}

	public String getNativeProvinceName() {
		return nativeProvinceName;
	}

	public void setNativeProvinceName(String nativeProvinceName) {
		this.nativeProvinceName = nativeProvinceName;
	}

	public String getNativeCity() {
		return nativeCity;
	}

	public void setNativeCity(String nativeCity) {
		this.nativeCity = nativeCity;
	}

	public String getNativeCityName() {
		return nativeCityName;
	}

	public void setNativeCityName(String nativeCityName) {
		this.nativeCityName = nativeCityName;
	}

	public double getStaffLon() {
		return staffLon;
	}

	public void setStaffLon(double staffLon) {
		this.staffLon = staffLon;
	}

	public double getStaffLat() {
		return staffLat;
	}

	public void setStaffLat(double staffLat) {
		this.staffLat = staffLat;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAuthenticationTime() {
		return authenticationTime;
	}

	public void setAuthenticationTime(String authenticationTime) {
		this.authenticationTime = authenticationTime;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getPaAuthStatus() {
		return paAuthStatus;
	}

	public void setPaAuthStatus(String paAuthStatus) {
		this.paAuthStatus = paAuthStatus;
	}

	public double getStockAssets() {
		return stockAssets;
	}

	public void setStockAssets(double stockAssets) {
		this.stockAssets = stockAssets;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getSupacctid() {
		return supacctid;
	}

	public void setSupacctid(String supacctid) {
		this.supacctid = supacctid;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public String getBrandAgentId() {
		return brandAgentId;
	}

	public void setBrandAgentId(String brandAgentId) {
		this.brandAgentId = brandAgentId;
	}

	public String getPickState() {
		return pickState;
	}

	public void setPickState(String pickState) {
		this.pickState = pickState;
	}

	public String getPaUserFlag() {
		return paUserFlag;
	}

	public void setPaUserFlag(String paUserFlag) {
		this.paUserFlag = paUserFlag;
	}

	public String getAuthReason() {
		return authReason;
	}

	public void setAuthReason(String authReason) {
		this.authReason = authReason;
	}

	public double getDigitalAssets() {
		return digitalAssets;
	}

	public void setDigitalAssets(double digitalAssets) {
		this.digitalAssets = digitalAssets;
	}

	public double getCreditAssets() {
		return creditAssets;
	}

	public void setCreditAssets(double creditAssets) {
		this.creditAssets = creditAssets;
	}

	public int getNextPoint() {
		return nextPoint;
	}

	public void setNextPoint(int nextPoint) {
		this.nextPoint = nextPoint;
	}

	public String getNowRankName() {
		return nowRankName;
	}

	public void setNowRankName(String nowRankName) {
		this.nowRankName = nowRankName;
	}

	/**
	 * Returns the stored ExtInfoBean, or null when none was set or parsed.
	 */
	public UserWalletInfo.ExtInfoBean getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(UserWalletInfo.ExtInfoBean extInfo) {
		this.extInfo = extInfo;
	}
}
