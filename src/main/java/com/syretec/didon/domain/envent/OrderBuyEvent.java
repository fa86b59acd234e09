/*
 * Event pairing a push-type string with the affected order. Both are set once in the constructor
 * and only read afterwards.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Order;

/**
 * 推送带来的订单变化，发给正在显示该订单的发布方（买方）交易页。
 */
public class OrderBuyEvent {
    private String pushType;
    private Order order;

    public OrderBuyEvent(String pushType, Order order) {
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
