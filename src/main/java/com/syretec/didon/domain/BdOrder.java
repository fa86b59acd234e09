/*
 * Serializable holder that groups one order's header, its delivery address and its detail lines.
 */
package com.syretec.didon.domain;

import java.util.ArrayList;
import java.util.List;

public class BdOrder extends Bean {
    private Order orderInfo;
    private UserAddr userAddr;
    /**
     * Starts as an empty list, so the getter returns null only if the setter was given null. The
     * getter hands back this same list, so callers who add to it change this object.
     */
    private List<BdOrderDetail> orderDetailList = new ArrayList<BdOrderDetail>();

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    public UserAddr getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(UserAddr userAddr) {
        this.userAddr = userAddr;
    }

    public List<BdOrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<BdOrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

}
