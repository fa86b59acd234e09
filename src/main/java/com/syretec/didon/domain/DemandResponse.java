/*
 * Write-only message: setters fill the recipient id, JSON text and push type, and there are no
 * getters.
 */
package com.syretec.didon.domain;

/**
 * 对需求的回应，经消息服务推送给需求发布者：接收人、内容（JSON）和推送类型。
 */
public class DemandResponse extends Bean {
    private String userId;
    private String message;
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
