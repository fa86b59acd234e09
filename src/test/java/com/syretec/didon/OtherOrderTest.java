/*
 * Drives the order screens on the simulated phone against the stub server: adding a tip, filing a
 * complaint, paying, the tabbed order list, and the in-service screen as the order's state
 * changes. Each test that signs in gets a fresh user with a balance of 100.00. It seeds orders
 * straight into the server store with order() and starts a screen with extras built by map().
 * Tests then change the stored order map by hand to play the helper's side. They read results back
 * from that same map, the user record, the result intent or shared preferences. accepted() shapes
 * the extra the in-service screen needs, and nextPoll() lets that screen notice a state changed on
 * the server.
 */
package com.syretec.didon;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syretec.didon.constant.BroadcastActions;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.ui.activity.AddMoneyActivity;
import com.syretec.didon.ui.activity.CommentActivity;
import com.syretec.didon.ui.activity.ComplaintActivity;
import com.syretec.didon.ui.activity.OrderListActivity;
import com.syretec.didon.ui.activity.PaymentActivity;

import org.junit.Test;
import stub.server.OtherNeedEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's order in service: adding a tip, a complaint, the order list. */
public class OtherOrderTest extends AppTest {

    /**
     * Set by signIn(); order() stamps it as the publisher, so signIn() must run before order() in
     * each test.
     */
    private String userId;

    /** A new user signed in through the other version's login screen. */
    private void signIn() {
        String number = newPhoneNumber();
        signInOther(number);
        // The user is found by phone number because the number is all the sign-in leaves at hand;
        // user() throws if the store has no such user.
        userId = (String) user(number).get("userId");
        // Starting from 100.00 lets the tip tests compare exact strings, such as 95.00 after a tip
        // of 5, and put 101 just over the balance.
        user(number).put("balance", "100.00");
    }

    /**
     * Linear scan over all stored users that returns the first whose mobile matches; an unknown
     * number throws IllegalStateException rather than returning null.
     */
    private static Map<String, Object> user(String mobile) {
        for (Map<String, Object> user : server.store().users()) {
            if (mobile.equals(user.get("mobile"))) {
                return user;
            }
        }
        throw new IllegalStateException("no user " + mobile);
    }

    /** An order of the signed-in user in the state given, paid 50 with a tip of 10, a written need. */
    private Map<String, Object> order(int state, String need) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("publisherId", userId);
        order.put("orderState", state);
        order.put("needyType", 0);
        order.put("userNeedy", need);
        order.put("paidAmount", 50.0);
        order.put("tip", 10);
        order.put("insurance", 2);
        order.put("complainState", 0);
        // Tests later change and read this returned map (orderState, tip, complainState), so they
        // rely on it being the store's live entry. orderCode is never set here, so add is relied
        // on to assign it.
        return server.store().orders.add(order);
    }

    @Test
    public void addMoneyAddsTheTipAndHandsItBack() {
        signIn();
        // State 12 is the one a tip is accepted in; the next test shows 23 refused.
        Map<String, Object> order = order(12, "搬家具");
        // The 60.0 passed equals the stored 50 paid plus the 10 tip, and the screen shows it with
        // two decimals.
        phone.start(AddMoneyActivity.class.getName(), map("orderCode", order.get("orderCode"), "paidAmount", 60.0));
        assertTrue(phone.screen(), phone.find("已付60.00元") != null);
        // With no amount typed, the submit button starts disabled.
        assertFalse(phone.find("add_money_submit_button").isEnabled());
        phone.type("add_money_input_amount_edit", "5");
        // Captured before the tap because the screen finishes on success and may then be gone from
        // the top.
        AddMoneyActivity screen = (AddMoneyActivity) phone.top();
        phone.tap("add_money_submit_button");
        // The tip goes from 10 to 15, so the 5 typed is added to the stored tip rather than
        // replacing it.
        assertEquals(15, ((Number) order.get("tip")).intValue());
        assertTrue(screen.isFinishing());
        // The result intent carries only the amount just added (5), not the new total.
        assertEquals(5, shadowOf(screen).getResultIntent().getIntExtra("tip", 0));
        // The balance of 100.00 less 5 comes back formatted as 95.00.
        assertEquals("95.00", server.store().userById(userId).get("balance"));
    }

    @Test
    public void addMoneyRefusedBeforeTheHelpIsFinishedOrForNothingOrBeyondTheBalance() {
        signIn();
        // State 23 makes the first submit fail on the order's state before the amount is looked
        // at.
        Map<String, Object> order = order(23, "搬家具");
        phone.start(AddMoneyActivity.class.getName(), map("orderCode", order.get("orderCode"), "paidAmount", 60.0));
        phone.type("add_money_input_amount_edit", "5");
        phone.tap("add_money_submit_button");
        assertEquals("订单当前状态不能追加小费", phone.lastToast());
        // Moving the stored order to 12 clears the state check on the same open screen, so the
        // amount checks are reached next.
        order.put("orderState", 12);
        phone.type("add_money_input_amount_edit", "0");
        phone.tap("add_money_submit_button");
        assertEquals("请输入正确的金额", phone.lastToast());
        // 101 is the smallest whole amount over the 100.00 balance.
        phone.type("add_money_input_amount_edit", "101");
        phone.tap("add_money_submit_button");
        assertEquals("余额不足", phone.lastToast());
        // None of the three refusals changes the tip or the balance, or closes the screen.
        assertEquals(10, ((Number) order.get("tip")).intValue());
        assertEquals("100.00", server.store().userById(userId).get("balance"));
        assertFalse(phone.top().isFinishing());
    }

    @Test
    public void complaintIsFiledOnceAndTheScreenSaysSo() {
        signIn();
        Map<String, Object> order = order(23, "修水管");
        phone.start(ComplaintActivity.class.getName(), map("orderCode", order.get("orderCode")));
        // An empty complaint is refused with a toast and the screen stays.
        phone.tap("license_confirm");
        assertEquals("请输入投诉内容", phone.lastToast());
        phone.type("engine_number", "迟到一小时");
        phone.tap("license_confirm");
        // The success dialog is found by its text; confirming it closes the screen with RESULT_OK.
        assertTrue(phone.screen(), phone.find("您的投诉已提交，我们会尽快处理") != null);
        ComplaintActivity screen = (ComplaintActivity) phone.top();
        phone.tap("确定");
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server records the complaint by setting complainState to 1 and storing the text
        // under complaint.
        assertEquals(1, ((Number) order.get("complainState")).intValue());
        assertEquals("迟到一小时", order.get("complaint"));

        // A second time: the screen opened with the complaint filed can't submit, and the server refuses.
        phone.start(ComplaintActivity.class.getName(), map("orderCode", order.get("orderCode"), "complainState", 1));
        // With complainState 1 in the extras, the submit button carries the filed label and is
        // disabled.
        assertFalse(phone.find("已投诉").isEnabled());
        // Opened as if none was filed, the server still refuses a second one.
        phone.start(ComplaintActivity.class.getName(), map("orderCode", order.get("orderCode")));
        phone.type("engine_number", "又迟到了");
        phone.tap("license_confirm");
        // The server checks its own complainState, so the first complaint's text stays in place.
        assertEquals("该订单已投诉", phone.lastToast());
        assertEquals("迟到一小时", order.get("complaint"));
    }

    @Test
    public void orderListShowsEachTabAndReloadsWhenAnOrderChanges() {
        signIn();
        // Created in the order 21, 12, -21; tab 1 lists all three, newest first.
        order(21, "买菜");
        Map<String, Object> done = order(12, "遛狗");
        order(-21, "接孩子");
        phone.start(OrderListActivity.class.getName(), Collections.emptyMap());
        // Tab types are 1 for all orders, 2 for state 21, 3 for state 12 and 4 for the cancelled
        // states -21 and -22, as the assertions show.
        assertEquals(Arrays.asList("接孩子", "遛狗", "买菜"), rows(1));
        assertEquals(Collections.singletonList("买菜"), rows(2));
        phone.tap("已完成");
        assertEquals(Collections.singletonList("遛狗"), rows(3));
        phone.tap("已取消");
        // Tab type 4 sits on ViewPager page 3, because types count from 1 and pages from 0.
        assertEquals(3, ((ViewPager) phone.top().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Collections.singletonList("接孩子"), rows(4));

        // The helper called off the finished order: the news reaches the list, whose tabs load again.
        done.put("orderState", -22);
        phone.top().sendBroadcast(new Intent(BroadcastActions.ACTION_ORDER_CANCELED));
        // settle() lets the reload that the broadcast started finish before the tabs are read.
        phone.settle();
        // The order moved from 12 to -22, so it leaves tab 3 and joins tab 4 behind the newer
        // cancelled order.
        assertEquals(Collections.emptyList(), rows(3));
        assertEquals(Arrays.asList("接孩子", "遛狗"), rows(4));
    }

    @Test
    public void paymentTakesOneMethodThenRatesTheOrderItWasGiven() {
        signIn();
        // A Gson round trip turns the stored map into the OrderModel the payment screen reads from
        // its extra, matching fields to the map's keys.
        OrderModel order = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(order(12, "送文件")), OrderModel.class);
        phone.start(PaymentActivity.class.getName(), map("OrderContent", order));
        // Tapping a method's label checks its box and unchecks the one before, so only one method
        // is chosen at a time.
        phone.tap("wechat_text");
        assertFalse(((CheckBox) phone.find("alipay_check")).isChecked());
        assertTrue(((CheckBox) phone.find("wechat_check")).isChecked());
        phone.tap("unionpay_text");
        assertFalse(((CheckBox) phone.find("wechat_check")).isChecked());
        assertTrue(((CheckBox) phone.find("unionpay_check")).isChecked());
        phone.tap("buttonPayment");
        waitFor(CommentActivity.class);
        // The rating screen must receive the same order it was given, matched by orderCode.
        assertEquals(order.orderCode, ((OrderModel) phone.top().getIntent().getSerializableExtra("OrderContent")).orderCode);
    }

    @Test
    public void orderListOfNobodySignedInAsksOnceToSignIn() {
        // No signIn() here, so nobody is signed in.
        phone.start(OrderListActivity.class.getName(), Collections.emptyMap());
        waitFor("com.syretec.didon.ui.activity.LoginActivity", 3000);
        // Exactly two activities, the list and a single login screen, shows the login was opened
        // only once.
        assertEquals(2, phone.activities().size());
    }

    private static final String IN_SERVICE = "com.syretec.didon.ui.activity.InServiceActivity";
    private static final String HELPER_PHONE = "13700000001"; // a seeded helper (home.json): 王师傅

    /** The order as the waiting screen hands it on: the server's order with the helper who accepted it. */
    private OrderModel accepted(Map<String, Object> order, int state) {
        // Puts the seeded helper on the order and gives user and helper positions; the test using
        // it expects the helper's position shown as 39.91500,116.40500.
        order.put("staffId", user(HELPER_PHONE).get("userId"));
        order.put("orderState", state);
        order.put("userLat", 39.91);
        order.put("userLon", 116.40);
        order.put("acceptStaffLat", 39.915);
        order.put("acceptStaffLon", 116.405);
        // The stored order is changed first so server and model agree; the returned model is a
        // separate object and does not follow later puts on the map.
        return new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(order), OrderModel.class);
    }

    /** Lets the screen's poll of the order's state come round. */
    private void nextPoll() {
        // 11000 ms of the phone's time pass and settle() runs what became due, so a poll fired in
        // that span has acted before the screen is read.
        phone.pass(11000);
        phone.settle();
    }

    @Test
    public void helpFinishedTakesATipThatTheScreenShowsAndKeeps() {
        signIn();
        Map<String, Object> order = order(21, "搬家具");
        // The label showing a tip of 10 comes from the order's stored tip.
        phone.start(IN_SERVICE, map("OrderContent", accepted(order, 21)));
        assertTrue(phone.screen(), phone.find("王先生") != null && phone.find("搬家具") != null && phone.find("小费10元") != null);
        // The helper's position appears with five decimals.
        assertTrue(phone.screen(), phone.screen().contains("39.91500,116.40500"));
        // No tip button while the help is under way in state 21.
        assertFalse(phone.find("btn_add_money") != null);

        // The helper finished: the poll brings the news and the screen offers a tip and a complaint.
        order.put("orderState", 12);
        nextPoll();
        // At state 12 the tip button appears and the action area is gone.
        assertTrue(phone.screen(), phone.find("btn_add_money") != null && phone.find("ll_action_area") == null);
        phone.tap("btn_add_money");
        waitFor(AddMoneyActivity.class);
        // The tip screen opened from here shows 60.00 paid, the stored 50 plus the tip of 10.
        assertTrue(phone.screen(), phone.find("已付60.00元") != null);
        phone.type("add_money_input_amount_edit", "5");
        phone.tap("add_money_submit_button");
        waitFor(IN_SERVICE, 3000);
        // Back on the in-service screen, the tip label reads 15, the old 10 plus 5.
        assertTrue(phone.screen(), phone.find("小费15元") != null);
        assertEquals(15, ((Number) order.get("tip")).intValue());
        // The new total is also kept in the order_tip preferences under the orderCode, read with a
        // default of 0.
        assertEquals(15, app.getSharedPreferences("order_tip", 0).getInt((String) order.get("orderCode"), 0));
    }

    @Test
    public void complaintFromTheServiceDisablesItsButton() {
        signIn();
        Map<String, Object> order = order(12, "修水管");
        phone.start(IN_SERVICE, map("OrderContent", accepted(order, 12)));
        phone.tap("投诉");
        waitFor(ComplaintActivity.class);
        phone.type("engine_number", "没修好");
        phone.tap("license_confirm");
        phone.tap("确定");
        waitFor(IN_SERVICE, 3000);
        // Once the complaint is filed, btn_action_1 is disabled and the server's complainState is
        // 1.
        assertFalse(phone.find("btn_action_1").isEnabled());
        assertEquals(1, ((Number) order.get("complainState")).intValue());
    }

    @Test
    public void helperAtWorkThenConfirmedDoneGoesOnToRating() {
        signIn();
        Map<String, Object> order = order(21, "打扫卫生");
        phone.start(IN_SERVICE, map("OrderContent", accepted(order, 21)));
        // At state 21 the screen offers cancelling the order.
        assertTrue(phone.find("取消订单") != null);

        // The helper started: the screen lays itself out again for the work under way, in the old one's place.
        order.put("orderState", 23);
        nextPoll();
        // The dump's first two lines name the top activity and its window, and both must be the
        // in-service screen.
        assertTrue(phone.screen(), phone.screen().startsWith("activity: " + IN_SERVICE + "\nwindow: InServiceActivity\n"));
        phone.tap("完成帮助");
        phone.tap("确定");
        waitFor(CommentActivity.class);
        OrderModel rated = (OrderModel) phone.top().getIntent().getSerializableExtra("OrderContent");
        assertEquals(order.get("orderCode"), rated.orderCode);
        assertEquals(16, rated.orderState);
        // Confirming the help is done moves the order to 16, which the rating screen receives and
        // which is saved under order_state keyed by orderCode.
        assertEquals(16, app.getSharedPreferences("order_state", 0).getInt(rated.orderCode, 0));
        // The buyer's confirmation ended the help: the server takes the rating as it stands.
        ((android.widget.RatingBar) phone.find("comment_ratingBar")).setRating(5);
        phone.tap("comment_confirm");
        assertEquals("评价成功", phone.lastToast());
        // The rating leaves the server's state at 16.
        assertEquals(16, order.get("orderState"));
    }

    @Test
    public void anAcceptedHelpIsCalledOffBeforeItBegins() {
        signIn();
        Map<String, Object> order = order(21, "修门锁");
        order.put("told", new ArrayList<String>());
        phone.start(IN_SERVICE, map("OrderContent", accepted(order, 21)));
        android.app.Activity screen = phone.top();
        phone.tap("取消订单");
        phone.tap("确定");
        // Waits up to 3000 ms for the screen to finish before reading the state set by the cancel
        // request.
        phone.waitUntil(3000, () -> screen.isFinishing());
        // The stored state must equal the stub server's CANCELLED constant.
        assertEquals(OtherNeedEndpoints.CANCELLED, order.get("orderState"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpCalledOffOrLeftUnpaidTellsTheUserAndCloses() {
        signIn();
        Map<String, Object> order = order(21, "取快递");
        phone.start(IN_SERVICE, map("OrderContent", accepted(order, 21)));
        android.app.Activity screen = phone.top();
        // State -21 is shown as the other side calling the help off, in a dialog whose button
        // closes the screen.
        order.put("orderState", -21);
        nextPoll();
        assertTrue(phone.screen(), phone.find("对方已取消帮助，点击确定返回") != null);
        phone.tap("btn_confirm");
        assertTrue(screen.isFinishing());

        // A second order is used because the first one is already cancelled.
        Map<String, Object> unpaid = order(21, "买药");
        phone.start(IN_SERVICE, map("OrderContent", accepted(unpaid, 21)));
        android.app.Activity second = phone.top();
        // State -12 is shown as cancelled for no payment, with the money returned.
        unpaid.put("orderState", -12);
        nextPoll();
        assertTrue(phone.screen(), phone.find("该订单超时未付款，已被系统自动取消，款项已返还您的账户！") != null);
        phone.tap("确定");
        assertTrue(second.isFinishing());
    }

    /** The needs shown in the order list's tab of the type given, top down. */
    private List<String> rows(int type) {
        // Collects rows from every fragment whose type argument matches, in adapter order, so a
        // tab with no orders gives an empty list.
        List<String> needs = new ArrayList<>();
        for (Fragment tab : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (tab.getArguments().getInt("type") == type) {
                ListView list = (ListView) tab.getView().findViewById(R.id.lv_orders);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Each adapter item is an OrderModel; only its userNeedy text is kept, which
                    // order() filled with the need.
                    needs.add(((OrderModel) list.getAdapter().getItem(i)).userNeedy);
                }
            }
        }
        return needs;
    }

    /**
     * Takes arguments as key, value, key, value. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. A repeated key keeps the later value in the
     * first key's position.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
