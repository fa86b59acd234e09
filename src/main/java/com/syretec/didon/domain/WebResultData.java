/*
 * Three fields set only by the constructor; with no getters, only reflection-based JSON conversion
 * reads them.
 */
package com.syretec.didon.domain;

/**
 * 交给网页脚本的结果，转成 JSON 后回传：说明、是否成功与数据。
 */
public class WebResultData {
    private String msg;
    private boolean success;
    private Object data;

    public WebResultData(String msg, boolean success, Object data) {
        this.msg = msg;
        this.success = success;
        this.data = data;
    }
}
