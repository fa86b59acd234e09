/*
 * Covers what the home shows without being asked: red packets that pay into the balance, with a
 * ticker naming the winner, the promotion page, a launch advert and the new-version prompt. Tests
 * log in as a fresh number and check both the screen and the stub server's record for that user,
 * which me() finds. The advert and version switches are set on the server, so each test that turns
 * them on turns them off again in a finally block.
 */
package com.syretec.didon;

import android.widget.TextView;

import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.ContainerFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.RedPakageActivity;
import com.syretec.didon.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the home offers on its own: red packets and their ticker, promoting, the launch ad, the new-version prompt. */
public class HomeOffersTest extends AppTest {
    private String number;

    @Before
    public void helpersOnTheMap() {
        ContainerFragment.isShowBd = false; // a new process starts with helpers, as the app's field says
    }

    private void logInToHome() throws Exception {
        number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
    }

    /**
     * Returns null when no stored user has this run's number.
     */
    private Map<String, Object> me() {
        for (Map<String, Object> user : server.store().users()) {
            if (number.equals(user.get("loginName"))) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void redPacketsOpenIntoTheWalletAndTheTickerNamesTheWinner() throws Exception {
        logInToHome();
        // The red packet button shows how many are left: 2 at first, 1 after one opening, 0 after
        // two.
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("2") != null));
        phone.tap("redPakage");
        phone.tap("imgbtn_rp_open");
        waitFor(RedPakageActivity.class);
        // The first packet pays 2.5 and the stored balance becomes 2.50; the second pays 5.0,
        // which takes it to 7.50.
        assertEquals("2.5", ((TextView) phone.find("money")).getText().toString());
        assertEquals("2.50", me().get("balance"));
        phone.tap("close");
        waitFor(MainActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("1") != null));
        phone.tap("redPakage");
        phone.tap("imgbtn_rp_open");
        waitFor(RedPakageActivity.class);
        assertEquals("5.0", ((TextView) phone.find("money")).getText().toString());
        assertEquals("7.50", me().get("balance"));
        phone.back();
        assertTrue(phone.waitUntil(3000, () -> phone.find("0") != null));

        // With no packets left, the same button shows the empty message and a link to the
        // promotion page.
        phone.tap("redPakage");
        assertTrue(phone.find("暂时没有红包，分享给好友一起领红包吧") != null);
        phone.tap("了解推广");
        waitFor(FragmentSingleActivity.class);
        assertTrue(phone.find("我要推广") != null);

        phone.close();
        // A fresh Phone starts the app again as the saved user, and its ticker must name this
        // number.
        phone = new Phone(System.out, new File("target/screens"));
        startApp(MainActivity.class);
        // Masks the number by keeping the first three characters and everything from index 7, with
        // four stars between them; for an eleven-digit number, digits four to seven are hidden.
        String masked = number.substring(0, 3) + "****" + number.substring(7);
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("恭喜" + masked + "获得5.0元红包") != null
                || phone.find("恭喜" + masked + "获得2.5元红包") != null));
    }

    @Test
    public void theLaunchAdOpensItsLinkAndTheUpgradePromptCanWait() throws Exception {
        // Both switches are set before login so the first home load sees them.
        server.store().home.publishAd(true);
        server.store().home.releaseNextVersion(true);
        try {
            logInToHome();
            assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("ad_image") != null
                    && phone.find("检测到新版本1.1") != null));
            phone.tap("ad_image");
            waitFor(WebActivity.class);
            assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("/static/pub/ad.html"));
            phone.back();
            // Closing the ad and choosing later must leave the home running, which the short pause
            // then checks.
            phone.tap("ad_close");
            assertNull(phone.find("ad_image"));
            phone.tap("以后再说");
            assertNull(phone.find("检测到新版本1.1"));
            phone.pass(500);
            assertTrue("the app stays open", phone.top() instanceof MainActivity);
        } finally {
            server.store().home.publishAd(false);
            server.store().home.releaseNextVersion(false);
        }
    }

    @Test
    public void updatingNowOpensTheDownloadAndLeaves() throws Exception {
        // The phone's log goes to a buffer, so the intent the app fires for the download can be
        // read back as text.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        phone.close();
        phone = new Phone(new PrintStream(log, true, "UTF-8"), new File("target/screens"));
        server.store().home.releaseNextVersion(true);
        try {
            logInToHome();
            assertTrue(phone.waitUntil(3000, () -> phone.find("立即更新") != null));
        } finally {
            // The switch needs to be on only until the prompt has shown.
            server.store().home.releaseNextVersion(false);
        }
        MainActivity home = (MainActivity) phone.top();
        phone.tap("立即更新");
        // Updating now finishes the home activity and fires a VIEW intent at the stub server's
        // host on port 20000.
        assertTrue(home.isFinishing());
        assertTrue(log.toString("UTF-8"), log.toString("UTF-8").contains("act=android.intent.action.VIEW")
                && log.toString("UTF-8").contains("dat=http://" + stub.server.StubServer.HOST + ":20000/"));
    }
}
