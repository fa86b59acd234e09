/*
 * Read-only goods order: ids and status codes stay strings, money amounts are boxed Doubles that
 * may be null, and the detail lines are a list of MsOrderDetailList.
 */
package com.syretec.didon.domain;

import java.util.List;

/**
 * 商品（民生）订单。orderStatus、orderType 为数字字符串，金额为元。
 */
public class MsOrderInfo extends Bean {
    private String orderId;
    private String orderCode;
    private String orderName;
    private String orderDate;
    /**
     * Kept as strings, so comparisons are text equality against "2", not the number 2.
     */
    private String orderStatus;
    private String orderType;
    private String validityPeriod;
    /**
     * Price, paid amount, freight and discount are separate fields; nothing here checks that they
     * add up.
     */
    private Double orderPrice;
    private Double payAmount;
    private Double freight;
    private Double dctAmount;
    /**
     * May be null when the order has no detail list.
     */
    private List<MsOrderDetailList> detailList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public Double getFreight() {
        return freight;
    }

    public Double getDctAmount() {
        return dctAmount;
    }

    public List<MsOrderDetailList> getDetailList() {
        return detailList;
    }
}
