/*
 * Bundles an order with a price string and a finish flag, all set once by the single constructor.
 * Only the order and the price have getters.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Order;

public class ModifyOrderPriceEvent {

    private boolean isFinish;
    private Order order;
    /**
     * The price is kept as a string and read back through getmOrderPrice.
     */
    private String mOrderPrice;


    public ModifyOrderPriceEvent(boolean isFinish, Order order, String mOrderPrice) {
        this.isFinish = isFinish;
        this.order = order;
        this.mOrderPrice = mOrderPrice;
    }

    public Order getOrder() {
        return order;
    }

    public String getmOrderPrice() {
        return mOrderPrice;
    }

}
