/*
 * One boxed balance that may be null; check it before unboxing.
 */
package com.syretec.didon.domain;

/**
 * 用户账户：余额。
 */
public class UserBill extends Bean {
    private Double balance;

    public Double getBalance() {
        return balance;
    }
}
