/*
 * Logs in against the server and checks the outcome in the app. A right password reaches
 * MainActivity and leaves the city list saved in the local database. A wrong one keeps
 * LoginActivity and shows the server's message as a toast.
 */
package com.syretec.didon;

import com.syretec.didon.db.DbException;
import com.syretec.didon.db.DbManagerImpl;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        assertTrue("the cities are kept on the phone", phone.waitUntil(3000, () -> beijing() != null));
        assertEquals("110100", beijing().getCityCode());
    }

    /**
     * Reads the first 北京市 row from the local database, or null while none is saved yet, which lets
     * waitUntil poll it. DbException is wrapped unchecked so the lambda can call this method.
     */
    private static BeanCity beijing() {
        try {
            return DbManagerImpl.getInstance(null).selector(BeanCity.class).where("city_name", "=", "北京市").findFirst();
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc99999");
        // This wait's result is not checked here, because the next line asserts the toast itself.
        phone.waitUntil(3000, () -> "密码错误".equals(phone.lastToast()));
        assertEquals("密码错误", phone.lastToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
