/*
 * Entry with a member id, an amount, push and creation times and the member's nested info. Every
 * field is marked @Expose, so they all remain when Gson is configured to skip unexposed fields.
 */
package com.syretec.didon.domain;

import com.google.gson.annotations.Expose;

/**
 * <功能描述  红包发放记录></功能描述>
 */
public class HbList_ extends Bean {
    @Expose
    private String userId; // 会员ID
    /**
     * Boxed Double, so a missing amount stays null and unboxing it throws NullPointerException.
     */
    @Expose
    private Double amount; // 红包金额
    /**
     * Times are kept as strings with no parsing or format check.
     */
    @Expose
    private String pushTime; // 推送时间
    @Expose
    private String dateCreated; // 创建时间

    /**
     * Nested object that Gson fills recursively when present. It stays null if the JSON lacks it.
     */
    @Expose
    private MobileUserInfo userInfo;// 用户信息

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public MobileUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MobileUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
