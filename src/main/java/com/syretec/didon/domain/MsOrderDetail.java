/*
 * Gathers the parts of one order view: order header, delivery form, ordered item, buyer address,
 * SKU info and a reject flag. Unlike most domain classes here it does not extend Bean and
 * implements nothing, so it is not Serializable.
 */
package com.syretec.didon.domain;

public class MsOrderDetail {
    private MsOrderInfo orderInfo;
    private DeliveryForm deliveryForm;
    private MsOrderItem orderItem;
    private UserAddr userAddr;
    /**
     * The field named itemSkuInfo holds a Sku and is reached through getItemSkuInfo and
     * setItemSkuInfo.
     */
    private Sku itemSkuInfo;
    /**
     * Defaults to false. Its accessors are named isReject and setReject, without a second is.
     */
    private boolean isReject;

    public MsOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(MsOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Sku getItemSkuInfo() {
        return itemSkuInfo;
    }

    public void setItemSkuInfo(Sku itemSkuInfo) {
        this.itemSkuInfo = itemSkuInfo;
    }

    public UserAddr getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(UserAddr userAddr) {
        this.userAddr = userAddr;
    }

    public DeliveryForm getDeliveryForm() {
        return deliveryForm;
    }

    public void setDeliveryForm(DeliveryForm deliveryForm) {
        this.deliveryForm = deliveryForm;
    }

    public MsOrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(MsOrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public boolean isReject() {
        return isReject;
    }

    public void setReject(boolean isReject) {
        this.isReject = isReject;
    }

}
