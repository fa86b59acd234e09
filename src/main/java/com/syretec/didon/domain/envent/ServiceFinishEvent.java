/*
 * Carries an order with either a finish flag or a message and a success flag, depending on which
 * constructor built it. Fields that the chosen constructor does not set keep their defaults, null
 * or false.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Order;

public class ServiceFinishEvent {

    private boolean isFinish;
    private Order order;
    private String msg;
    private boolean success;

    /**
     * Leaves msg null and success false.
     */
    public ServiceFinishEvent(boolean isFinish, Order order) {
        this.isFinish = isFinish;
        this.order = order;
    }

    /**
     * Leaves isFinish false.
     */
    public ServiceFinishEvent(Order order, String msg, boolean success) {
        this.order = order;
        this.msg = msg;
        this.success = success;
    }

    public Order getOrder() {
        return order;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
