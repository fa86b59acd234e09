/*
 * Holds one success flag, set at construction and read back through success().
 */
package com.syretec.didon.domain.envent;

public class PayMsOrderSuccessEvent {
    private boolean success;

    public PayMsOrderSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
