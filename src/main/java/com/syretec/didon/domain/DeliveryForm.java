/*
 * Read-only shipment record; the sent flag is a string compared with "T", not a boolean, and may
 * be null.
 */
package com.syretec.didon.domain;

/**
 * 商品订单的发货单：快递公司、单号，isSend 为 "T" 表示已发货。
 */
public class DeliveryForm extends Bean {
    private String expressName;
    private String expressCode;
    private String isSend;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getIsSend() {
        return isSend;
    }
}
