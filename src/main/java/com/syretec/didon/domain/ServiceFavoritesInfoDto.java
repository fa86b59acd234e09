/*
 * Extends ServiceFavoritesInfo with a ServiceInfo and a MobileUserInfo, so one instance carries a
 * favorite record together with both attached objects.
 */
package com.syretec.didon.domain;

public class ServiceFavoritesInfoDto extends ServiceFavoritesInfo {
	private ServiceInfo serviceInfo;
	private MobileUserInfo userInfo;

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public MobileUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MobileUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
