/*
 * Checks that tapping the WeChat login button, when the sign-in is cancelled, shows the cancel
 * toast within 500 ms and leaves LoginActivity on top.
 */
package com.syretec.didon;

import com.syretec.didon.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WeChatLoginTest extends AppTest {
    @Test
    public void aCancelledWeChatSignInComesBackAndIsShown() {
        startApp();
        phone.tap("login_iv_weixin");
        phone.pass(500);
        assertEquals("已取消微信登录", phone.lastToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
