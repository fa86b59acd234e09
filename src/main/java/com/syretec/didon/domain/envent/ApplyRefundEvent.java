/*
 * Carries refund data in one of two shapes. One holds a request: the order, an operate type and a
 * modified price. The other holds a result: a message and a success flag. Fields that the chosen
 * constructor does not set stay null or false.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Order;

public class ApplyRefundEvent {
    private Order order;
    private String modifyOrderPrice;
    private String operateType;
    private String msg;
    boolean success;

    /**
     * Leaves msg null and success false.
     */
    public ApplyRefundEvent(Order order, String operateType, String modifyOrderPrice) {
        this.order = order;
        this.modifyOrderPrice = modifyOrderPrice;
        this.operateType = operateType;
    }

    /**
     * Leaves order, operateType and modifyOrderPrice null.
     */
    public ApplyRefundEvent(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public Order getOrder() {
        return order;
    }

    public String getModifyOrderPrice() {
        return modifyOrderPrice;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
