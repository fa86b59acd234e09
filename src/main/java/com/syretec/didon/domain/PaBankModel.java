/*
 * Carries one URL string, which is exposed by a getter and never set here.
 */
package com.syretec.didon.domain;

/**
 * 平安银行开户的结果：继续开户的网页地址。
 */
public class PaBankModel extends Bean {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
