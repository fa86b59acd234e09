/*
 * Wraps one Requirement, exposed both through getData and as a public field that any caller can
 * reassign.
 */
package com.syretec.didon.domain.envent;

import com.syretec.didon.domain.Requirement;

public class DemandResponseEvent {
    public Requirement demandResponse;

    public Requirement getData() {
        return demandResponse;
    }

    public DemandResponseEvent(Requirement demandResponse) {
        this.demandResponse = demandResponse;
    }
}
