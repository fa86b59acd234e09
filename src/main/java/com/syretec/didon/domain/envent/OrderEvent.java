/*
 * Holds a refresh flag that can change after construction through setRefresh; the no-argument
 * constructor leaves it false.
 */
package com.syretec.didon.domain.envent;

public class OrderEvent {
    private boolean isRefresh;

    public OrderEvent(){}

    public OrderEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
