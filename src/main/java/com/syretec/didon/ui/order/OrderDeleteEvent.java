/*
 * Carries one flag, set in the constructor and changeable through its setter, to the receivers of
 * an order delete event.
 */
package com.syretec.didon.ui.order;

/**
 * 订单删除事件
 */
public class OrderDeleteEvent {

    public OrderDeleteEvent( boolean isDeleteBtn) {
        this.isDeleteBtn = isDeleteBtn;
    }

    private boolean isDeleteBtn;

    public boolean getIsDeleteBtn() {
        return isDeleteBtn;
    }

    public void setIsDeleteBtn(boolean isDeleteBtn) {
        this.isDeleteBtn = isDeleteBtn;
    }
}
