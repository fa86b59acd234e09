/*
 * Read-only wallet record; category, status and date are kept as raw strings, and the amount is a
 * boxed Double that may be null.
 */
package com.syretec.didon.domain;

/**
 * 钱包流水（交易、提现等）的一条记录。operationCategory 见 enums/BankCategory。
 */
public class BillRecord extends Bean {
    private String recordId;
    private String operationCategory;
    private String operationStatus;
    private Double tradingAmount;
    private String tradingDate;

    public String getRecordId() {
        return recordId;
    }

    public String getOperationCategory() {
        return operationCategory;
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public Double getTradingAmount() {
        return tradingAmount;
    }

    public String getTradingDate() {
        return tradingDate;
    }
}
