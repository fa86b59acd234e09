/*
 * Walks a need from typing it, through the chooser screen's offer and cost, to the waiting screen
 * and a helper's acceptance, checking each step against the stub server's stored orders. signedIn
 * registers a fresh user and stores their id in the userId field, which myOrders uses to select
 * this user's orders, so tests that inspect orders call signedIn first. need(catalog) builds a
 * need at a fixed Beijing place with a base price of 6, started either on the input screen or
 * straight on the chooser. Server-side acts such as a helper accepting go through
 * server.store().needs, after which the test waits for the app to notice.
 */
package com.syretec.didon;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.NeedyModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.ui.activity.ChooseVehicleActivity;
import com.syretec.didon.ui.activity.CostSettingActivity;
import com.syretec.didon.ui.activity.InputNeedActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.OtherNeedEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's need flow: typing a need, the offer and its cost, waiting for a helper. */
public class OtherNeedTest extends AppTest {
    /** A helper home.json seeds in Beijing, offering 家电维修. */
    private static final String REPAIRER_PHONE = "13700000001";

    /** The screens the need goes on to, started by name as the app starts them. */
    private static final String WAITING = "com.syretec.didon.ui.activity.WaitingActivity";
    private static final String IN_SERVICE = "com.syretec.didon.ui.activity.InServiceActivity";

    /**
     * Set by signedIn and read by myOrders; stays null in tests that never sign in.
     */
    private String userId;

    /** A new user signed in on this phone through the other version's login, holding the balance. */
    private void signedIn(String balance) {
        String number = newPhoneNumber();
        signInOther(number);
        // Finds the new user by mobile in the server's own user maps, so the balance written here
        // is what the server's later requests see.
        for (Map<String, Object> user : server.store().users()) {
            if (number.equals(user.get("mobile"))) {
                userId = (String) user.get("userId");
                user.put("balance", balance);
            }
        }
    }

    /** The need MainActivity hands on: where the user is, the kind of help and its base price. */
    private static NeedModel need(int catalog) {
        // Price 6 is the base every offer builds on: nothing added gives 6.0, a cost of 4 gives
        // 10.0, a cost of 8.5 splits into 6 plus 2.5.
        NeedModel need = new NeedModel();
        need.cityName = "北京市";
        need.where = "东城区";
        need.userLat = 39.91;
        need.userLon = 116.40;
        need.staffLat = 39.91;
        need.staffLon = 116.40;
        need.needyModel = new NeedyModel();
        need.needyModel.needyCatalog = catalog;
        need.needyModel.content = "所有帮帮";
        need.needyModel.price = 6;
        return need;
    }

    private void startInputNeed() {
        phone.start(InputNeedActivity.class.getName(), Collections.singletonMap("need", need(1)));
        waitFor(InputNeedActivity.class);
    }

    private void startChooser(NeedModel need) {
        phone.start(ChooseVehicleActivity.class.getName(), Collections.singletonMap("need", need));
        waitFor(ChooseVehicleActivity.class);
    }

    /** The user's orders of the other version on the server, newest first. */
    private List<Map<String, Object>> myOrders() {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Only entries carrying orderState are kept, separating this flow's orders from others the
        // store may hold for the same publisher; tests treat element 0 as the order just posted.
        for (Map<String, Object> order : server.store().orders.of(userId, "publisherId", null)) {
            if (order.containsKey("orderState")) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static String repairerId() {
        for (Map<String, Object> user : server.store().users()) {
            if (REPAIRER_PHONE.equals(user.get("mobile"))) {
                return (String) user.get("userId");
            }
        }
        // Failing here names the missing seeded number instead of letting a null id reach later
        // assertions.
        throw new AssertionError("no seeded helper " + REPAIRER_PHONE);
    }

    private static int state(Map<String, Object> order) {
        // Unboxes the stored Integer; myOrders keeps only orders that have this key.
        return (int) order.get("orderState");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void postNeedAndWaitForHelper() {
        signedIn("0.00");
        startInputNeed();
        phone.type("et_search", "家电维修");
        phone.tap("btn_submit");
        waitFor(ChooseVehicleActivity.class);
        assertEquals("the need typed goes on", "家电维修", text("choose_vehicle_need_edit"));
        assertEquals("您在东城区需要帮忙", text("choose_vehicle_title_text"));

        phone.tap("choose_vehicle_call_button");
        // The dialog states the offer: base 6 with no cost or fee added gives 6.0.
        assertNotNull("the amount offered is asked", phone.find("经三思后，您愿向帮助者支付6.0元予以获取帮助"));
        phone.tap("确定");
        waitFor(WAITING, 5000);
        // Later reads of this same map are expected to show state changes made by the app and
        // server, so the test never fetches the order again.
        Map<String, Object> order = myOrders().get(0);
        assertEquals(OtherNeedEndpoints.WAITING, state(order));
        assertEquals("家电维修", order.get("userNeedy"));
        assertEquals(6.0, (double) order.get("paidAmount"), 0.001);

        String repairer = repairerId();
        assertTrue("the helper found was told", ((List<?>) order.get("told")).contains(repairer));
        // The banner counts every helper the server told, so the expected text is built from the
        // told list's size; waitUntil's result is ignored and the next assertion reports the real
        // text.
        String told = "已通知" + ((List<?>) order.get("told")).size() + "个提供帮助者";
        phone.waitUntil(5000, () -> text("tv_top").equals(told));
        assertEquals(told, text("tv_top"));
        // accept makes the seeded helper take the order; the waiting screen then shows the dialog
        // whose OK opens the in-service screen.
        assertTrue(server.store().needs.accept((String) order.get("orderCode"), repairer));
        phone.waitUntil(5000, () -> phone.find("已有人愿意提供帮助，点击确定查看详情") != null);
        phone.tap("btn_ok");
        waitFor(IN_SERVICE, 5000);
        assertEquals(OtherNeedEndpoints.ACCEPTED, state(order));
        assertEquals(repairer, order.get("staffId"));
    }

    @Test
    public void aNeedForOneHelperIsToldOnlyToThemAndLearnsOfTheAcceptanceFromTheOrderPoll() {
        signedIn("0.00");
        String repairer = repairerId();
        ServantModel servant = new ServantModel();
        servant.staffId = repairer;
        servant.realName = "王师傅";
        servant.gender = 1;
        servant.star = 7;
        // 1500 metres must show as 1.5千米, and this servant's name shows as 王先生 rather than the
        // realName given.
        servant.distance = 1500;
        NeedModel need = need(1);
        need.staffId = repairer;
        need.staffName = servant.realName;
        need.staffGender = servant.gender;
        need.userNeedy = "家电维修";
        Map<String, Object> extras = new java.util.HashMap<>();
        extras.put("need", need);
        extras.put("servant", servant);
        phone.start(ChooseVehicleActivity.class.getName(), extras);
        waitFor(ChooseVehicleActivity.class);
        assertEquals("王先生", text("servant_name"));
        assertEquals("1.5千米", text("staff_distance"));

        phone.tap("choose_vehicle_call_button");
        phone.tap("确定");
        waitFor(WAITING, 5000);
        Map<String, Object> order = myOrders().get(0);
        // Naming a staffId in the need narrows the notice to that one helper.
        assertEquals("told to the helper alone", Collections.singletonList(repairer), order.get("told"));
        assertEquals("已通知王先生提供帮助", text("tv_top"));
        assertTrue(server.store().needs.accept((String) order.get("orderCode"), repairer));
        // Allows eight seconds, longer than the other waits, because here the acceptance reaches
        // the app only through the periodic order poll.
        assertTrue("the order poll's tick brings the news",
                phone.waitUntil(8000, () -> phone.find("已有人愿意提供帮助，点击确定查看详情") != null));
        phone.tap("btn_ok");
        waitFor(IN_SERVICE, 5000);
    }

    @Test
    public void needsTypedAreKeptOnceNewestFirstAndSearchedAgain() {
        signedIn("0.00");
        startInputNeed();
        phone.tap("btn_submit");
        assertEquals("nothing typed", "请输入您需要的帮助", phone.lastToast());
        assertTrue(myOrders().isEmpty());

        // 保洁 is typed twice so the history must hold it once, at the top; a need no helper offers
        // leaves the user on the input screen with a toast, so back is pressed only when the
        // chooser opened.
        for (String typed : new String[]{"保洁", "修电脑", "保洁"}) {
            phone.type("et_search", typed);
            phone.tap("btn_submit");
            if (phone.top() instanceof ChooseVehicleActivity) {
                phone.back();
            }
        }
        assertEquals("no helper offers it", "附近暂时没有能提供这项帮助的人", phone.lastToast());
        waitFor(InputNeedActivity.class);
        // The typed history is the list on the pager's first page.
        ListView history = (ListView) ((ViewPager) phone.find("vp_pager")).getChildAt(0);
        List<String> shown = shownRows(history);
        assertEquals("one row per need, the newest first", java.util.Arrays.asList("保洁", "修电脑"), shown);

        phone.tap("修电脑");
        assertEquals("a need from the history is searched again", "附近暂时没有能提供这项帮助的人", phone.lastToast());
        phone.tap("保洁");
        waitFor(ChooseVehicleActivity.class);
        assertEquals("保洁", text("choose_vehicle_need_edit"));
    }

    private static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter rather than the visible rows, so rows scrolled out of view still
        // count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void theOfferIsTheBaseAndTheFeeAndNeedsTextAndDuration() {
        signedIn("0.00");
        startChooser(need(2));
        phone.tap("choose_vehicle_call_button");
        assertEquals("no need typed", "请填写您需要的帮助", phone.lastToast());
        phone.type("choose_vehicle_need_edit", "帮我搬家");
        phone.tap("choose_vehicle_call_button");
        // Catalog 2 needs a duration before posting; catalog 1, used by the other tests, posts
        // without one.
        assertEquals("catalog 2 needs a duration", "请选择预估帮助时长", phone.lastToast());

        phone.tap("choose_vehicle_cost_setting_layout");
        waitFor(CostSettingActivity.class);
        phone.type("cost_edit", "4");
        // The cost screen shows base plus the amount typed: 6 + 4 = 10.0.
        assertEquals("the base and the amount typed", "10.0", text("cost_text"));
        phone.tap("cost_confirm");
        waitFor(ChooseVehicleActivity.class);
        assertEquals("预付10.0元", text("choose_vehicle_cost_text"));

        phone.tap("choose_vehicle_time_btn");
        phone.tap("OK");
        assertEquals("the duration picked", "1小时", text("choose_vehicle_time_text"));
        phone.type("choose_vehicle_extra_fee_edit", "4.5");
        phone.tap("choose_vehicle_call_button");
        // The offer is cost plus extra fee, 10.0 + 4.5 = 14.5, and the chosen duration is appended
        // to the need text the server stores.
        assertNotNull(phone.find("经三思后，您愿向帮助者支付14.5元予以获取帮助"));
        phone.tap("确定");
        waitFor(WAITING, 5000);
        Map<String, Object> order = myOrders().get(0);
        assertEquals("帮我搬家，预估帮助时长1小时", order.get("userNeedy"));
        assertEquals(14.5, (double) order.get("paidAmount"), 0.001);
    }

    @Test
    public void theInsuranceTipClosesFromItsButton() {
        startChooser(need(1));
        phone.tap("choose_vehicle_insurance_btn");
        phone.tap("我知道了");
        assertNull("the tip is closed", phone.find("我知道了"));
    }

    @Test
    public void aCostAboveTheBaseShowsWhatWasAdded() {
        // Given a cost of 8.5, the screen fills in only the 2.5 above the base 6; text that is not
        // a number adds 0, leaving 6.0.
        phone.start(CostSettingActivity.class.getName(), Collections.singletonMap("cost", 8.5));
        waitFor(CostSettingActivity.class);
        assertEquals("2.5", text("cost_edit"));
        assertEquals("8.5", text("cost_text"));
        phone.type("cost_edit", "abc");
        assertEquals("no number adds nothing", "6.0", text("cost_text"));
    }

    /** Posts a need for 家电维修 from the chooser and waits on it. */
    private Map<String, Object> waiting() {
        NeedModel need = need(1);
        need.userNeedy = "家电维修";
        startChooser(need);
        phone.tap("choose_vehicle_call_button");
        phone.tap("确定");
        waitFor(WAITING, 5000);
        return myOrders().get(0);
    }

    @Test
    public void aTipPostsTheNeedAgainWhenTheBalanceCoversIt() {
        // A balance of 8.00 makes a 10 tip too much and a 5 tip affordable.
        signedIn("8.00");
        Map<String, Object> first = waiting();
        phone.tap("but_custom");
        // The short passes give the tip panel time to respond before each tap.
        phone.pass(400);
        phone.tap("ll_ft_10");
        phone.pass(400);
        phone.tap("but_submit");
        assertTrue("a tip above the balance: 余额不足", phone.waitUntil(3000, () -> phone.find("余额不足") != null));
        assertEquals("the order still waits", OtherNeedEndpoints.WAITING, state(first));
        phone.tap("确定");

        phone.tap("but_custom");
        phone.pass(400);
        phone.tap("ll_ft_5");
        phone.pass(400);
        phone.tap("but_submit");
        // A second order shows the repost reached the server; the first is cancelled and index 0
        // is the new one, carrying the tip.
        phone.waitUntil(3000, () -> myOrders().size() == 2);
        assertEquals(OtherNeedEndpoints.CANCELLED, state(first));
        Map<String, Object> again = myOrders().get(0);
        assertEquals(OtherNeedEndpoints.WAITING, state(again));
        assertEquals(5, again.get("tip"));
        assertFalse("a lower tip can't be chosen any more", phone.top().findViewById(R.id.ll_ft_5).isEnabled());
    }

    @Test
    public void cancellingTheWaitCancelsTheOrderUnlessTheHelpBegan() {
        signedIn("0.00");
        Map<String, Object> order = waiting();
        // Held before cancelling because the top activity changes once the waiting screen
        // finishes.
        android.app.Activity waitingScreen = phone.top();
        phone.tap("btn_right");
        phone.tap("确定");
        phone.waitUntil(3000, () -> state(order) == OtherNeedEndpoints.CANCELLED);
        assertEquals(OtherNeedEndpoints.CANCELLED, state(order));
        assertTrue("the wait is over", waitingScreen.isFinishing());

        Map<String, Object> accepted = waiting();
        String repairer = repairerId();
        assertTrue(server.store().needs.accept((String) accepted.get("orderCode"), repairer));
        assertFalse("a helper can't take a cancelled need", server.store().needs.accept((String) order.get("orderCode"), repairer));
        // Setting orderState to 23 in the server's map makes the order count as help begun, so the
        // cancel below is refused and the state stays 23.
        accepted.put("orderState", 23);
        phone.back();
        phone.tap("取消订单");
        assertEquals("帮助已开始，不能取消", phone.lastToast());
        assertEquals(23, state(accepted));
    }

    @Test
    public void whenNobodyAcceptsInThreeMinutesTheNeedIsPostedAgain() {
        signedIn("0.00");
        Map<String, Object> first = waiting();
        // Idling the main looper 181 seconds, one past three minutes, fires the wait's timeout;
        // the short pass lets the screen update that follows run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        phone.pass(500);
        assertEquals("等待超时", text("tv_waiting"));
        assertEquals("重新发送", text("but_submit"));
        phone.tap("but_submit");
        phone.waitUntil(3000, () -> myOrders().size() == 2);
        assertEquals(OtherNeedEndpoints.WAITING, state(myOrders().get(0)));
        // The reposted order restarts the shown wait from zero.
        assertTrue("the wait starts again", text("tv_waiting").startsWith("等待0"));
    }
}
