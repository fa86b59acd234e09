/*
 * Runs the forgotten-password flow from end to end. A user registered on the server resets the
 * password using the captcha and the SMS code the server issued, then logs in with the new
 * password and reaches the main screen.
 */
package com.syretec.didon;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PasswordResetTest extends AppTest {
    @Test
    public void resetsAForgottenPasswordThenLogsInWithTheNewOne() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        phone.tap("btn_forget");
        phone.pass(500);
        phone.type("etPhone", number);
        // The captcha and the SMS code are read from the server's records, so they match what the
        // app just asked for.
        phone.type("etVerify", server.store().lastCaptcha());
        phone.type("etCode", smsCode(number, "getCode"));
        phone.type("et_pwd", "new12345");
        phone.tap("btnFinish");
        waitFor(LoginActivity.class);
        // The reset screen returns to login and confirms the change in a toast before the new
        // password is tried.
        assertEquals("密码修改成功，快使用新密码登录吧", phone.lastToast());
        logIn(number, "new12345");
        waitFor(MainActivity.class);
    }
}
