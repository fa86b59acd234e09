/*
 * Holds one boolean, set at construction and read back through isFirst.
 */
package com.syretec.didon.domain.envent;

public class FirstEnterEvent {
    private boolean isFirst;

    public FirstEnterEvent(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
