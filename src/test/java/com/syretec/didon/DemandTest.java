/*
 * Tests how a helper's phone handles pushed demands, and how taking orders is stopped, resumed,
 * set up and reviewed. Push.setSender routes the server's outgoing pushes into the pushed list, so
 * a test can read what the owner of a taken demand is told. The @After method sets the sender back
 * to null after each test. demandPush builds the payload a test hands to phone.push, and shows
 * looks for a text anywhere in a view tree, which the tests use on the progress dialog's window.
 */
package com.syretec.didon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.ui.order.PickOrderActivity;
import com.syretec.didon.ui.order.SettingOrderFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DemandTest extends AppTest {
    /** The pushes the server sent to other users' phones: alias and payload. */
    private final List<String[]> pushed = new ArrayList<>();

    @After
    public void phoneTakesPushesAgain() {
        // Runs after each test, so a sender set by one test cannot keep catching pushes in the
        // next.
        Push.setSender(null);
    }

    /** A demand of the owner as the push service brings it to helpers (pushType 5). */
    static String demandPush(MobileUserInfo owner, String name, String content) throws Exception {
        // The demand sits at fixed coordinates and ends one minute after the payload is built.
        JSONObject requirement = new JSONObject()
                .put("reqCategoryName", "家政").put("reqCategoryId", "1")
                .put("publisherId", owner.getUserId()).put("publisherName", name)
                .put("publishCategory", "0").put("content", content)
                .put("lat", 39.9).put("lng", 116.4)
                .put("endTime", System.currentTimeMillis() + 60_000);
        // Here the requirement is nested as a JSON object, while the answer to the owner carries
        // it as a string.
        return new JSONObject().put("pushType", "5").put("requirement", requirement).toString();
    }

    /**
     * Searches depth first and stops at the first TextView whose text equals the given one;
     * contentEquals compares the characters, so styled text still matches.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushedDemandsOpenTheCardsAndTakingOneTellsItsOwner() throws Exception {
        MobileUserInfo owner1 = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo owner2 = savedUser(newPhoneNumber(), "abc12345");
        // The taker's id checked below must be this helper's, so the phone is expected to act as
        // the last user saved.
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        // The sender is set after the app starts, so only pushes sent during the test are caught.
        Push.setSender((alias, payload) -> pushed.add(new String[]{alias, payload}));

        assertTrue(phone.push(demandPush(owner1, "张女士", "打扫两室一厅")));
        waitFor(PickOrderActivity.class);
        assertNotNull(phone.find("打扫两室一厅"));
        assertTrue(phone.push(demandPush(owner2, "刘先生", "修理洗衣机")));
        assertTrue("a second demand joins the open cards", phone.waitUntil(3000, () -> phone.find("修理洗衣机") != null));
        // A second demand arriving while the cards are open also raises a toast.
        assertEquals("您有新的订单", phone.lastToast());

        phone.pass(1000); // the cards slide on to the newest
        phone.tap("btnOk");
        assertTrue("taking shows its progress", shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在为您接单中"));
        assertTrue(phone.waitUntil(3000, () -> !pushed.isEmpty()));
        // The tap takes the newest card, so the owner told is owner2 and not owner1.
        assertEquals(owner2.getUserId(), pushed.get(0)[0]);
        JSONObject told = new JSONObject(pushed.get(0)[1]);
        assertEquals("6", told.getString("pushType"));
        // The requirement and the user info inside it come as JSON strings, so each is parsed
        // again.
        JSONObject taken = new JSONObject(told.getString("requirement"));
        assertEquals("修理洗衣机", taken.getString("content"));
        assertEquals(helper.getUserId(), new JSONObject(taken.getString("userInfoJson")).getString("userId"));
        assertTrue(phone.waitUntil(3000, () -> "接单成功，已通知对方".equals(phone.lastToast())));

        assertTrue(phone.waitUntil(3000, () -> phone.find("打扫两室一厅") != null));
        phone.tap("imageViewX"); // dropping the last card closes the screen
        waitFor(MainActivity.class);
    }

    @Test
    public void takingOrdersStopsAndResumesAndItsSettingsAndHistoryOpen() throws Exception {
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        // The helper starts with pickState "1", set both on the server's record and on the local
        // user object.
        server.store().userById(helper.getUserId()).put("pickState", "1");
        helper.setPickState("1");
        com.syretec.didon.util.UserHelp.getInstance().setUserInfo(app, helper);
        com.syretec.didon.util.UserHelp.getInstance().setUserInfo(app, null);
        // One service order and one shop order give the order history something to leave out.
        OrderTest.serviceOrder(buyer, helper, "上门保洁", 5);
        OrderTest.shopOrder(buyer.getUserId(), helper.getUserId(), "街角花店", 3);
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("ivSetting");
        phone.tap("itemJieDan");
        waitFor(JieDanActivity.class);
        assertNotNull(phone.find("停止接单"));
        phone.tap("cbTZJD");
        assertTrue(phone.waitUntil(3000, () -> phone.find("恢复接单") != null));
        // Stopping shows up both as the new label and as pickState "0" on the server's record of
        // the helper.
        assertEquals("0", server.store().userById(helper.getUserId()).get("pickState"));
        assertTrue(phone.push(demandPush(buyer, "张女士", "打扫两室一厅")));
        // phone.push still returns true here, but no card opens for a helper who has stopped.
        assertNull("a helper who stopped gets no cards", phone.find("打扫两室一厅"));
        phone.tap("cbTZJD");
        assertTrue(phone.waitUntil(3000, () -> phone.find("停止接单") != null));
        assertEquals("1", server.store().userById(helper.getUserId()).get("pickState"));

        phone.tap("tvSeting");
        waitFor(FragmentSingleActivity.class);
        // The current value is read first, with true as the default, so the test works whichever
        // way the sound setting was stored.
        boolean sound = SharedUtil.getBoolean(app, SettingOrderFragment.IS_SOUND, true);
        phone.tap("cbOrderNotify");
        assertEquals(!sound, SharedUtil.getBoolean(app, SettingOrderFragment.IS_SOUND, true));
        phone.back();
        phone.back();

        // Fragment id 22 opens the order history directly, without going through the menus.
        phone.start("com.syretec.didon.ui.base.FragmentSingleActivity", Collections.singletonMap("TAG_FRAGMENT_ID", 22));
        assertTrue(phone.waitUntil(3000, () -> phone.find("上门保洁") != null));
        assertNull("the history reads service orders alone", phone.find("街角花店"));
    }
}
