/*
 * Holds one public boolean, isChange, which starts false and is set directly by callers.
 */
package com.syretec.didon.domain.envent;

public class HeadEvent {
    public boolean isChange;
}
