/*
 * Event object wrapping one Order, set at construction and returned by getOrder.
 */
package com.syretec.didon.ui.order;

import com.syretec.didon.domain.Order;

/**
 * 订单已收到付款（推送），交易页据此刷新订单状态。
 */
public class WXPayEvent {
    private Order order;

    public WXPayEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
