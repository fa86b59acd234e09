/*
 * Read-only holder of a merchant's return details (supplier, phone, return address, postcode,
 * remark); it declares no setters or constructor, so fields start null.
 */
package com.syretec.didon.bean;

/**
 * 商家的退货地址信息。
 */
public class ShopInfo {
    private String supplier;
    private String mobile;
    private String cancelAddress;
    private String postcode;
    private String remark;

    public String getSupplier() {
        return supplier;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCancelAddress() {
        return cancelAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRemark() {
        return remark;
    }
}
