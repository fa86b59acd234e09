/*
 * Member voucher ledger entry, filled from JSON by objectFromData with Gson. Each field maps to
 * the JSON key of the same name, and the accessors only read and write those fields. No balance or
 * total is computed here, so the relation between the per-operation amount and the running total
 * is held only by whatever data the JSON supplies.
 */
package com.syretec.didon.domain;

import com.google.gson.Gson;

/**
 * <功能描述  会员抵用券记录表></功能描述>
 */
public class CouponRecord extends Bean {
    private String recordId; // 会员抵用券记录表ID
    private String userId; // 会员ID
    private String relBillId; // 关联单据ID
    /**
     * Primitive doubles, so a key missing from the JSON leaves 0.0, which is indistinguishable
     * from a real zero amount.
     */
    private double changeNum; // 本次操作额
    private double historyChange; // 历史累计额
    private String dateCreated; // 操作时间
    /**
     * Stored as a raw int with no range check here. A missing key leaves 0.
     */
    private int operationType; // 操作类型

    /**
     * Creates a new Gson for each call. Null or empty input returns null, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static CouponRecord objectFromData(String str) {

        return new Gson().fromJson(str, CouponRecord.class);
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelBillId() {
        return relBillId;
    }

    public void setRelBillId(String relBillId) {
        this.relBillId = relBillId;
    }

    public double getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(double changeNum) {
        this.changeNum = changeNum;
    }

    public double getHistoryChange() {
        return historyChange;
    }

    public void setHistoryChange(double historyChange) {
        this.historyChange = historyChange;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
