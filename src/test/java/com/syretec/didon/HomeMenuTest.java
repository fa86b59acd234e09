/*
 * Tests the side menu opened from the home screen: the entries the server sends and the screens
 * they open, the entries moved under 查看更多, the completeness figure, and the agent badge or upgrade
 * offer. openMenu and opens keep one rhythm, in which every check starts and ends on MainActivity,
 * so the next entry is always tapped on the menu and not on a screen left open.
 */
package com.syretec.didon;

import android.view.View;

import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.base.FragmentTwoActivity;
import com.syretec.didon.ui.college.CollegeIndexActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.MenuMoreActivity;
import com.syretec.didon.ui.ms.CommodityActivity;
import com.syretec.didon.ui.share.ShareActivity;
import com.syretec.didon.ui.web.WebActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "me" menu: the server's entries, "查看更多", the agent badge, completeness. */
public class HomeMenuTest extends AppTest {

    private void openMenu() {
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        // The 查看更多 entry is the sign that the menu has loaded its entries.
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("查看更多") != null));
    }

    /** Taps the entry and expects the screen it opens, then comes back to the menu. */
    private void opens(String entry, Class<?> screen) {
        phone.tap(entry);
        assertTrue(entry + " opens " + screen.getSimpleName() + "; screen:\n" + phone.screen(),
                phone.waitUntil(3000, () -> screen.isInstance(phone.top())));
        // Backs out at most three times until MainActivity is on top; waitFor then fails the test
        // if it still is not.
        for (int i = 0; i < 3 && !(phone.top() instanceof MainActivity); i++) {
            phone.back(); // a first back may close what the screen still waits on
        }
        waitFor(MainActivity.class);
    }

    @Test
    public void everyServerEntryOpensItsScreenAndTheRestAreUnderMore() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        openMenu();
        assertTrue(phone.find("完善度50%") != null);
        // Only the first entries show on the menu itself, and this one is found later under 查看更多.
        assertNull("the sixth entry waits under 查看更多", phone.find("服务协议"));
        opens("近帮商城", CommodityActivity.class);
        opens("我的收藏", FragmentTwoActivity.class);
        opens("近帮学院", CollegeIndexActivity.class);
        opens("邀请好友", FragmentSingleActivity.class);
        opens("近帮共享", ShareActivity.class);
        phone.tap("查看更多");
        waitFor(MenuMoreActivity.class);
        phone.tap("近帮商家");
        // The merchant entry shows a short message instead of opening a screen, and the message is
        // gone 1.5 seconds later.
        assertTrue(phone.find("敬请期待") != null);
        phone.pass(1500);
        assertNull(phone.find("敬请期待"));
        phone.tap("服务协议");
        waitFor(WebActivity.class);
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("/app/about/proxy.htm"));
    }

    @Test
    public void aBrandPartnerSeesItsBadgeAndRankAndOthersTheUpgrade() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        for (Map<String, Object> user : server.store().users()) {
            if (number.equals(user.get("loginName"))) {
                // Raises the stored user to agent category 4 before login, so the login reply
                // carries it.
                user.put("agentCategory", 4);
            }
        }
        startApp();
        logIn(number, "abc12345");
        openMenu();
        assertTrue(phone.waitUntil(3000, () -> phone.find("品牌合作商") != null
                && phone.find("layoutPpAgent").getVisibility() == View.VISIBLE));

        // Closes the first phone and starts a new one, so the second user does not inherit the
        // first user's screens.
        phone.close();
        newPhone();
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        openMenu();
        phone.pass(1000);
        // the server's upgrade switch is on: others are offered the upgrade instead of a badge
        assertEquals("升级品牌合作商", ((android.widget.TextView) phone.find("tvUserAgent")).getText().toString());
        phone.tap("tvUserAgent");
        waitFor(com.syretec.didon.ui.ms.UpgradePpActivity.class);
    }
}
