/*
 * Immutable event carrying one flag, fixed at construction and read through isUpdate.
 */
package com.syretec.didon.ui.home;

/**
 * 订单有变化时通知首页，update 为 true 时首页重新查询进行中的订单。
 */
public class HomeOrderEvent {
    private boolean update;

    public HomeOrderEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
