package com.syretec.didon;

import com.syretec.didon.model.User;
import com.syretec.didon.util.PrefsUtil;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The other version's login by SMS code (ui.activity.LoginActivity). */
public class OtherLoginTest extends AppTest {
    private static final String LOGIN = "com.syretec.didon.ui.activity.LoginActivity";

    @Test
    public void aNewPhoneSignsInWithTheSmsCode() {
        String number = newPhoneNumber();
        signInOther(number);
        assertNotNull("the server made the phone a user", server.store().otherUsers.field(number, "id"));
        assertEquals(number, User.getInstance().mobile);
        assertTrue(PrefsUtil.getBoolean("is_login", false));
        assertEquals("the number is filled in next time", number, PrefsUtil.getString("login_number", null));
    }
}
