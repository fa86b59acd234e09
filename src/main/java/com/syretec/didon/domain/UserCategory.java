/*
 * Links a user to one category by id and name through public fields.
 */
package com.syretec.didon.domain;

public class UserCategory extends Bean{
	
	public MobileUserInfo userInfo;
	public String userId;
	public String categoryId;
	public String categoryName;
	
	public UserCategory(MobileUserInfo userInfo, String categoryName, String categoryId) {
		this.userInfo = userInfo;
		this.categoryName = categoryName;
		// userId is copied from userInfo here, so a null userInfo throws NullPointerException.
		this.userId = userInfo.getUserId();
		this.categoryId = categoryId;
	}
}
