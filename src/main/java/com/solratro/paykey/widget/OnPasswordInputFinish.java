package com.solratro.paykey.widget;

/**
 * 密码输入完成监听
 */
public interface OnPasswordInputFinish {
    /**
     * Called once the last digit of the password has been typed.
     */
    void inputFinish(String password);
}
