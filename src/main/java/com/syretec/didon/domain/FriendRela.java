/*
 * Friend link between two user ids; the ids and status are settable, while the friend's name,
 * portrait, gender and info are read-only.
 */
package com.syretec.didon.domain;

import com.syretec.didon.enums.EnumGender;

/**
 * 好友关系：userId 的好友 receiveId，及好友的名字、头像与性别。
 */
public class FriendRela extends Bean {
    private String userId;
    private String receiveId;
    private String status;
    private String info;
    private String userName;
    private String portrait;
    /**
     * Primitive int, so a missing gender reads as 0, which isMan treats as not male.
     */
    private int gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Compares with the male code from EnumGender; any other value, including 0, returns false.
     */
    public boolean isMan() {
        return gender == EnumGender.man.getCode();
    }
}
