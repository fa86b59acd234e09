/*
 * Pairs an index with a status; the constructor takes index first and then status, the reverse of
 * the field order.
 */
package com.syretec.didon.domain.envent;

public class BdOrderUpdateEvent {
    private int status;
    private int index;

    public BdOrderUpdateEvent(int index, int status) {
        this.status = status;
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

}
