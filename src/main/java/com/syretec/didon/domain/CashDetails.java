/*
 * One read-only step of a withdrawal's progress, with its status kept as a raw string code.
 */
package com.syretec.didon.domain;

/**
 * 提现进度的一步：标题、时间与状态（"1" 完成，"0" 处理中，"-1" 失败）。
 */
public class CashDetails extends Bean {
    private String title;
    private String modifyTime;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getStatus() {
        return status;
    }
}
