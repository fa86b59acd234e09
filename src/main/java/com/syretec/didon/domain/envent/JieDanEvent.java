/*
 * Holds one string, json, set at construction and returned by getJson.
 */
package com.syretec.didon.domain.envent;

public class JieDanEvent {
    String json;

    public String getJson() {
        return json;
    }

    public JieDanEvent(String json) {
        this.json = json;
    }
}
