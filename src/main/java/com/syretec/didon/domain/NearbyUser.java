/*
 * One user shown on the map or nearby list, paired with a single service. Coordinates, distance
 * and gender are boxed and may be null, and isMan guards the null gender. Setters let callers
 * build an instance field by field, while gender, user status and extra info can be set but have
 * no getters here.
 */
package com.syretec.didon.domain;

import com.syretec.didon.enums.EnumGender;

/**
 * 地图和附近列表中的用户及其一项服务。distance 为公里。
 */
public class NearbyUser extends Bean {
    private String userId;
    private String loginName;
    private String realName;
    private String portrait;
    private Integer gender;
    /**
     * Boxed latitude and longitude, so a missing position is null rather than 0.0; check both
     * before unboxing.
     */
    private Double lat;
    private Double lng;
    private Double distance;
    private String isChannerDep;
    private String userStatus;
    private ExtInfo extInfo;
    /**
     * Holds a single service, unlike the list on the user profile.
     */
    private ServiceInfo serviceInfo;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getIsChannerDep() {
        return isChannerDep;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public boolean isMan() {
        // A missing gender returns false; otherwise the value must equal the male code from
        // EnumGender.
        return gender != null && gender == EnumGender.man.getCode();
    }
}
