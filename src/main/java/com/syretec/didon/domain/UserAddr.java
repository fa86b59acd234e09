/*
 * Read-only address record whose flags are strings holding codes, not booleans.
 */
package com.syretec.didon.domain;

/**
 * 收货地址。receiverSex 为 "1" 表示先生，isDefault 为 "T" 表示默认地址。
 */
public class UserAddr extends Bean {
    private String addrId;
    private String receiverName;
    /**
     * Only "1" means the male form of address; any other value, including null, falls outside that
     * case.
     */
    private String receiverSex;
    private String mobile;
    private String regionLocation;
    private String addrDetail;
    /**
     * Compare with "T" using equals; null or any other text counts as not default.
     */
    private String isDefault;

    public String getAddrId() {
        return addrId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverSex() {
        return receiverSex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegionLocation() {
        return regionLocation;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
