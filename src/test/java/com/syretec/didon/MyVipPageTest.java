package com.syretec.didon;

import android.widget.TextView;

import com.syretec.didon.ui.my.MyVipActivity;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The member page (MyVipActivity with MyVipTabFragment), which nothing in the app starts: it opens when the host starts it. */
public class MyVipPageTest extends AppTest {
    @Test
    public void theMemberPageOpensWithItsBalanceAndTab() throws Exception {
        UserHelp.getInstance().setUserInfo(app, savedUser(newPhoneNumber(), "abc12345"));
        phone.start(MyVipActivity.class.getName(), Collections.<String, Object>emptyMap());
        assertEquals(MyVipActivity.class, phone.top().getClass());
        assertEquals("100.00", ((TextView) phone.find("tvBangBangMoney")).getText().toString());
        assertNotNull(phone.find("我的会员"));
        assertNotNull(phone.find("slidingTabView"));
    }
}
