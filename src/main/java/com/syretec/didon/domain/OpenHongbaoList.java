/*
 * Read-only record of an opened red packet: its id and an amount that may be null.
 */
package com.syretec.didon.domain;

/**
 * 拆开的红包：红包编号与金额。
 */
public class OpenHongbaoList extends Bean {
    private String hongbaoId;
    private Double amount;

    public String getHongbaoId() {
        return hongbaoId;
    }

    public Double getAmount() {
        return amount;
    }
}
