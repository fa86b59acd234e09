/*
 * Read-only order data shared by several order kinds, with setters only for status and price so a
 * caller can update an order it is showing. It carries publisher and picker contact fields next to
 * service display fields, and holds both a ServiceInfo and a Shop reference; orderType decides
 * which of the two applies.
 */
package com.syretec.didon.domain;

/**
 * 服务订单（也用于帮店、充值和商品订单）。
 * orderStatus：1 待付款，2、3 已付款，-1、6 退款中，-2 已退款，4、5 已完成，-3、-4 已取消；金额为元；
 * orderType 含 "bd" 时是帮店订单（用 shop），否则是服务订单（用 serviceInfo）。
 */
public class Order extends Bean {
    private String orderId;
    private String orderCode;
    private String orderName;
    private String orderType;
    private String orderDate;
    /**
     * Primitive int, so an absent status reads as 0, which matches none of the listed codes.
     */
    private int orderStatus;
    /**
     * Money amounts are boxed Doubles that may be null; unboxing one without a check throws
     * NullPointerException.
     */
    private Double orderPrice;
    private Double payAmount;
    private Double freight;
    private String remark;
    /**
     * Cancel type and validity period are raw strings kept as received.
     */
    private String cancelType;
    private String validityPeriod;
    private String publisherId;
    private String publisherName;
    private String publisherMobile;
    private String portrait;
    private String pickerId;
    private String pickerName;
    private String pickerMobile;
    private String servicePortrait;
    private String serviceId;
    private String logo;
    /**
     * Service price is text here, unlike orderPrice, and must be parsed before arithmetic.
     */
    private String servicePrice;
    private String serviceUnit;
    private String servicePhoto;
    /**
     * Primitive, so a missing count is 0.
     */
    private int buyNum;
    private String orderCityId;
    private String orderCityName;
    /**
     * Only one of these two references is used for a given order, so the other may be null; check
     * orderType before reading either.
     */
    private ServiceInfo serviceInfo;
    private Shop shop;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Changes only this local object; nothing here sends the new status anywhere.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    /**
     * Like the status setter, this change stays in this object.
     */
    public void setOrderPrice(Double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public Double getFreight() {
        return freight;
    }

    public String getRemark() {
        return remark;
    }

    public String getCancelType() {
        return cancelType;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPublisherMobile() {
        return publisherMobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPickerId() {
        return pickerId;
    }

    public String getPickerName() {
        return pickerName;
    }

    public String getPickerMobile() {
        return pickerMobile;
    }

    public String getServicePortrait() {
        return servicePortrait;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getLogo() {
        return logo;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public String getServicePhoto() {
        return servicePhoto;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getOrderCityId() {
        return orderCityId;
    }

    public String getOrderCityName() {
        return orderCityName;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public Shop getShop() {
        return shop;
    }
}
