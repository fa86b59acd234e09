/*
 * Request object for creating a shop order, carrying the buyer's address id, the buyer, the
 * seller, a remark, the items to buy and a coupon flag. One constructor sets all six fields. The
 * other skips isUseCoupon, which then stays null. toString prints the scalar fields but not the
 * item list.
 */
package com.syretec.didon.domain;

import java.util.ArrayList;

/**
 * 创建商城订单的json对象
 */
public class JsonOrderInfo extends Bean {
    private String addrId; // 买家地址ID
    private String buyerId; // 买家ID
    /**
     * Holds the caller's list reference, not a copy, so later changes to that list show up in this
     * object.
     */
    private ArrayList<MsOrderDetailList> itemList; // 采购列表
    private String sellerId; // 卖家id
    private String remark; // 备注
    /**
     * A string flag, not a boolean. No values are checked here.
     */
    private String isUseCoupon; // 是否使用了抵用券

    public JsonOrderInfo(String addrId, String buyerId, ArrayList<MsOrderDetailList> itemList, String sellerId,
                         String remark, String isUseCoupon) {
        this.addrId = addrId;
        this.buyerId = buyerId;
        this.itemList = itemList;
        this.sellerId = sellerId;
        this.remark = remark;
        this.isUseCoupon = isUseCoupon;
    }

    /**
     * Leaves isUseCoupon null. With Gson's default settings, null fields are left out of the JSON
     * it writes.
     */
    public JsonOrderInfo(String addrId, String buyerId, ArrayList<MsOrderDetailList> itemList, String sellerId,
                         String remark) {
        this.addrId = addrId;
        this.buyerId = buyerId;
        this.itemList = itemList;
        this.sellerId = sellerId;
        this.remark = remark;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public ArrayList<MsOrderDetailList> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<MsOrderDetailList> itemList) {
        this.itemList = itemList;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Despite the is prefix, this returns the raw String, which is null when the five-argument
     * constructor was used.
     */
    public String isUseCoupon() {
        return isUseCoupon;
    }

    public void setUseCoupon(String isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
    }

    @Override
    public String toString() {
        // itemList is not printed, so a log line from this shows nothing about the items.
        return "JsonOrderInfo = {" + "addrId:" + addrId + "', buyerId:" + buyerId + "', sellerId:'" + sellerId
                + "', remark:'" + remark + "', isUseCoupon:'" + isUseCoupon + "'}";
    }
}
