/*
 * Carries one sender user id string, set once at construction and read through getSendUserId.
 */
package com.syretec.didon.domain.envent;

public class RongMessageCountEvent {

    private String sendUserId;

    public RongMessageCountEvent(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserId() {
        return sendUserId;
    }
}
