/*
 * Holds one immutable flag, set only at construction and read through isShowBd.
 */
package com.syretec.didon.domain.envent;

public class BangDianEvent {
    private boolean isShowBd;

    public BangDianEvent(boolean isShowBd) {
        this.isShowBd = isShowBd;
    }

    public boolean isShowBd() {
        return isShowBd;
    }
}
