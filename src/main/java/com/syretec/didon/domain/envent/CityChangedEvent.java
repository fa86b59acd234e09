/*
 * Holds one boolean, set at construction and read back through change().
 */
package com.syretec.didon.domain.envent;

public class CityChangedEvent {
    private boolean change;

    public CityChangedEvent(boolean is) {
        change = is;
    }

    public boolean change() {
        return change;
    }
}
