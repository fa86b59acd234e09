/*
 * Same shape as OrderBuyEvent, so only the event's class tells seller-side updates from buyer-side
 * ones.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Order;

/**
 * 推送带来的订单变化，发给正在显示该订单的服务方（卖方）交易页。
 */
public class OrderSellEvent {
    private String pushType;
    private Order order;

    public OrderSellEvent(String pushType, Order order) {
        this.pushType = pushType;
        this.order = order;
    }

    public String getPushType() {
        return pushType;
    }

    public Order getOrder() {
        return order;
    }
}
