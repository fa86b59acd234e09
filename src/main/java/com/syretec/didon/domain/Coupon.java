/*
 * Read-only shop coupon whose face value is a boxed Double, so callers must check it for null
 * before unboxing.
 */
package com.syretec.didon.domain;

/**
 * 店铺优惠（现金红包）：编号、类型与面额。
 */
public class Coupon extends Bean {
    private String couponId;
    private String itemType;
    private Double num;

    public String getCouponId() {
        return couponId;
    }

    public String getItemType() {
        return itemType;
    }

    public Double getNum() {
        return num;
    }
}
