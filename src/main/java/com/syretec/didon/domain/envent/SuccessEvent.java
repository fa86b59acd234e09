/*
 * Holds one success flag; its getter is named isShowBd but returns that flag.
 */
package com.syretec.didon.domain.envent;

public class SuccessEvent {
    private boolean success;

    public SuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isShowBd() {
        return success;
    }
}
