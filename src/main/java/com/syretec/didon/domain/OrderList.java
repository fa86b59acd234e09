/*
 * Holds a seller id and an order code, readable only, since there are no setters.
 */
package com.syretec.didon.domain;

/**
 * 用户进行中的订单摘要。
 */
public class OrderList extends Bean {
    private String sellerId;
    private String orderCode;

    public String getSellerId() {
        return sellerId;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
