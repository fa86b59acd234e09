/*
 * Pairs a chat partner's user id and name, both set once in the constructor and exposed only
 * through getters.
 */
package com.syretec.didon.domain;

/**
 * 聊天对象：用户编号与名称，经 Bundle 传给"TA的服务"页。
 */
public class BeanUser extends Bean {
    private String userId;
    private String userName;

    public BeanUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
