/*
 * Exercises the register screen: a full sign-up that ends on MainActivity with a success toast,
 * and the two refusals shown before a code is sent.
 */
package com.syretec.didon;

import com.syretec.didon.ui.home.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RegisterTest extends AppTest {
    @Test
    public void registersWithSmsCodeAndReachesHome() {
        String number = newPhoneNumber();
        startApp();
        phone.tap("btnRegister");
        phone.pass(500);
        phone.type("etPhone", number);
        // The captcha is the last one the stub server's store issued, so it matches the picture
        // the screen loaded.
        phone.type("etVerify", server.store().lastCaptcha());
        phone.type("etCode", smsCode(number, "getCode"));
        phone.type("et_pwd", "abc12345");
        phone.tap("btnNext");
        waitFor(MainActivity.class);
        assertEquals("注册成功", phone.lastToast());
    }

    @Test
    public void emptyPhoneAndWrongCaptchaShowTheCodesMessages() {
        startApp();
        phone.tap("btnRegister");
        phone.pass(500);
        phone.tap("getCode");
        // Tapping getCode with an empty phone field shows this message without calling the server.
        assertNotNull(phone.find("手机号输入有误"));
        phone.type("etPhone", newPhoneNumber());
        // "0000" stands as a wrong captcha, so the server refuses to send the code.
        phone.type("etVerify", "0000");
        phone.pass(1000);
        phone.tap("getCode");
        phone.waitUntil(3000, () -> "图形验证码错误".equals(phone.lastToast()));
        assertEquals("图形验证码错误", phone.lastToast());
    }
}
