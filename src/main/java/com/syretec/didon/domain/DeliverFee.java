/*
 * Per-shop delivery-fee settings: a base fee, a threshold amount, a preferential amount and a
 * discount rate, plus validity and deletion markers and a creation time. No fee is calculated
 * here, and fields are only read and written. Every numeric field is a boxed Double, so each can
 * be null until set.
 */
package com.syretec.didon.domain;

/**
 * <功能描述  店铺配送费表></功能描述>
 */
public class DeliverFee extends Bean {
    private String feeId; // 配送费ID
    private String shopId; // 店铺ID
    /**
     * Double rather than double. Code that unboxes fee, freeAmount, preferentialAmount or discount
     * while it is null throws NullPointerException, so check for null first.
     */
    private Double fee; // 基础配送费
    private Double freeAmount; // 免配送费金额
    private Double preferentialAmount; // 优惠金额
    /**
     * Stored as given. Whether it is a fraction or a percentage is not checked or converted here.
     */
    private Double discount; // 折扣率
    /**
     * Both markers are free text, not booleans, and no values are validated here.
     */
    private String isValid; // 是否有效
    private String delFlag; // 删除标记
    private String dateCreated; // 创建时间

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns the boxed value as stored, possibly null.
     */
    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(Double freeAmount) {
        this.freeAmount = freeAmount;
    }

    public Double getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(Double preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
