/*
 * Covers the home's basics after login and the handling of a session the server rejects. The first
 * test checks the two fragments by tag, the chat login, the stored pay-password flag and logging
 * out through settings. The second saves a user whose token the server does not know and expects
 * the app to return to login.
 */
package com.syretec.didon;

import android.support.v4.app.FragmentActivity;

import com.syretec.didon.ui.home.ContainerFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.MenuFragment;
import com.syretec.didon.ui.login.LoginActivity;
import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {
    @Test
    public void homeOpensWithMenuAndContentConnectsChatAndLogsOut() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        FragmentActivity home = (FragmentActivity) phone.top();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("menu") instanceof MenuFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("container") instanceof ContainerFragment);
        String userId = UserHelp.getInstance().getUserId();
        // The chat counts as connected once the chat library holds this user's info in its cache.
        assertTrue("the chat connects as the user",
                phone.waitUntil(3000, () -> RongIM.getInstance().getUserInfoFromCache(userId) != null));
        // The stored flag defaults to true when absent, so false can only come from the answer the
        // app saved.
        assertTrue("the pay-password check keeps the server's answer (none set yet)",
                phone.waitUntil(3000, () -> !SharedUtil.getBoolean(app, userId + "pwd", true)));

        // The menu must show the logged-in number before settings is opened; the short pause lets
        // settings appear before logout is tapped.
        phone.tap("home_container_menu");
        assertNotNull(phone.find(number));
        phone.tap("ivSetting");
        phone.pass(500);
        phone.tap("btnLogout");
        waitFor(LoginActivity.class);
        assertFalse(UserHelp.getInstance().isLogin(app));
    }

    @Test
    public void aSessionTheServerDoesNotKnowSendsTheUserBackToLogin() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        // Swaps the token inside the serialised user, so the saved user carries a token the stub
        // server rejects.
        String stale = JsonUtil.toJson(user).replace(user.getLoginToken(), "0123456789abcdef");
        UserHelp.getInstance().setUserInfo(app, JsonUtil.fromJson(stale, MobileUserInfo.class));
        UserHelp.getInstance().setUserInfo(app, null);
        startApp(MainActivity.class);
        // The expiry message must appear, and confirming it leads to LoginActivity with the saved
        // login gone.
        assertTrue(phone.waitUntil(3000, () -> phone.find("登陆信息已失效,请重新登陆") != null));
        phone.tap("确定");
        waitFor(LoginActivity.class);
        assertFalse(UserHelp.getInstance().isLogin(app));
    }
}
