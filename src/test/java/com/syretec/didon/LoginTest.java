package com.syretec.didon;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc99999");
        phone.waitUntil(3000, () -> "密码错误".equals(phone.lastToast()));
        assertEquals("密码错误", phone.lastToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
