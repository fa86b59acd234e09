/*
 * Read-only goods line exposing only its bought quantity, which defaults to 0.
 */
package com.syretec.didon.domain;

/**
 * 商品订单中的商品行。
 */
public class MsOrderItem extends Bean {
    private int buyNumber;

    public int getBuyNumber() {
        return buyNumber;
    }
}
