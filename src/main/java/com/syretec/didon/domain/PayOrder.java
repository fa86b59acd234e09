/*
 * Mutable payment record that callers fill through its setters. Every field is a String, so
 * amounts travel as text and nothing in this class parses or checks them. orderPrice is
 * write-only: it has a setter but no getter.
 */
package com.syretec.didon.domain;

/**
 * 提交支付的订单：名称、说明、金额（元，字符串）与单号。
 */
public class PayOrder extends Bean {
    private String orderId;
    private String orderCode;
    private String orderName;
    private String orderDescription;
    private String orderPrice;
    /**
     * Kept apart from orderPrice with its own getter and setter; nothing in this class relates or
     * compares the two amounts.
     */
    private String payAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public void setOrderDescription(String orderDescription) {
        this.orderDescription = orderDescription;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
