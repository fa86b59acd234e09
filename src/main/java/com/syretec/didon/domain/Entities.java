/*
 * Read-only summary holding the promoted users as a list and the total income as text rather than
 * a number.
 */
package com.syretec.didon.domain;

import java.util.List;

/**
 * 平安银行推广汇总：推广的用户与总收入。
 */
public class Entities extends Bean {
    private List<UserList> userList;
    private String totalIncome;

    public List<UserList> getUserList() {
        return userList;
    }

    public String getTotalIncome() {
        return totalIncome;
    }
}
