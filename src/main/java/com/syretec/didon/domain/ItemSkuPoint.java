/*
 * Per-SKU authorization settings in four tiers (junior, medium, high, top). Each tier has a string
 * switch and an int request status, and the record is filled from JSON by Gson. The switch getters
 * turn the stored text into a boolean, while their setters store raw strings, so a switch is
 * written as text and read back as true or false. isReqPoint is returned as raw text with no
 * conversion.
 */
package com.syretec.didon.domain;

import com.google.gson.Gson;

/**
 * <功能描述  商品SKU授权表></功能描述>
 */
public class ItemSkuPoint extends Bean {
    private String id; // 授权表ID
    private String skuId; // 商品SKU ID
    /**
     * Raw text switch. Only the exact value "T" counts as on.
     */
    private String junior; // # 授权是否开启 # T：开启
    /**
     * Request status kept as an int with no range check. A missing JSON key leaves 0.
     */
    private int reqJunior; // ## 授权申请状态
    private String medium; // # 授权是否开启 # T：开启
    private int reqMedium; // ## 授权申请状态
    private String high; // # 授权是否开启 # T：开启
    private int reqHigh; // ## 授权申请状态
    private String top; // # 授权是否开启 # T：开启
    private int reqTop; // ## 授权申请状态
    private String isReqPoint; // # 是否启用

    /**
     * New Gson per call. Null or empty input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static ItemSkuPoint objectFromData(String str) {

        return new Gson().fromJson(str, ItemSkuPoint.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public boolean getJunior() {
        // The comparison is case-sensitive and null-tolerant: "T" gives true, while "t", "F", ""
        // or null give false.
        return "T".equals(junior) ? true : false;
    }

    public void setJunior(String junior) {
        this.junior = junior;
    }

    public int getReqJunior() {
        return reqJunior;
    }

    public void setReqJunior(int reqJunior) {
        this.reqJunior = reqJunior;
    }

    public boolean getMedium() {
        // Same rule as getJunior: true only for the exact string "T".
        return "T".equals(medium) ? true : false;
    }

    public void setMedium(String medium) {
        this.medium = medium;

    }

    public int getReqMedium() {
        return reqMedium;
    }

    public void setReqMedium(int reqMedium) {
        this.reqMedium = reqMedium;
    }

    public boolean getHigh() {
        // Same rule as getJunior: true only for the exact string "T".
        return "T".equals(high) ? true : false;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public int getReqHigh() {
        return reqHigh;
    }

    public void setReqHigh(int reqHigh) {
        this.reqHigh = reqHigh;
    }

    public boolean getTop() {
        // Same rule as getJunior: true only for the exact string "T".
        return "T".equals(top) ? true : false;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public int getReqTop() {
        return reqTop;
    }

    public void setReqTop(int reqTop) {
        this.reqTop = reqTop;
    }

    public String getIsReqPoint() {
        // Unlike the tier switches, this is returned as the raw string, not converted to a
        // boolean.
        return isReqPoint;
    }

    public void setIsReqPoint(String isReqPoint) {
        this.isReqPoint = isReqPoint;
    }

}
