/*
 * Tests the account screens under ui/activity by starting them by class name and checking what
 * they show against the server's user data. Every test first calls signedInWith, which signs in,
 * finds the server's user map and sets its balance there, so balance assertions read that same map
 * back. Steps a user would take elsewhere, such as sending a card for review or withdrawing, are
 * made as direct form posts by otherCall with the app's session token. withApprovedCard also
 * approves the card on the server side. The signed-in number and user map are kept in fields for
 * the tests to read.
 */
package com.syretec.didon;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayStandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.model.User;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The other version's account screens (ui/activity): my account, recharge and withdrawal, bank settings and the bank list. */
public class OtherAccountTest extends AppTest {
    /**
     * Package prefix used both to start these screens by name and to compare the top screen's
     * class name.
     */
    private static final String SCREENS = "com.syretec.didon.ui.activity.";

    /**
     * Set by signedInWith: the signed-in number and the server's user map for it.
     */
    private String number;
    private Map<String, Object> user;

    @After
    public void letRepliesArrive() {
        // Clears any payment result a test set so the next test starts with none, then passes time
        // so replies still under way arrive before the next test.
        AlipayStandIn.setNextResultStatus(null);
        phone.pass(500);
    }

    // ---- the jobs, as a user runs them ----

    @Test
    public void rechargePaidThroughAlipayRaisesTheBalanceAndShowsInTheHistory() {
        signedInWith("20.00");
        phone.start(SCREENS + "MyAccountActivity", Collections.emptyMap());
        assertEquals("账户余额：20.00元", text("balance_text"));

        phone.tap("buttonRecharge");
        waitFor(SCREENS + "RechargeActivity", 5000);
        phone.type("recharge_amount_edit", "50");
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("recharge_pay_button");

        waitFor(SCREENS + "MyAccountActivity", 5000);
        // 20.00 plus 50 gives 70.00, both on screen and in the server's map, and the top history
        // row is the recharge of +50.00.
        assertTrue(phone.waitUntil(3000, () -> "账户余额：70.00元".equals(text("balance_text"))));
        assertEquals("70.00", user.get("balance"));
        assertEquals("充值", text("account_log_title"));
        assertEquals("+50.00", text("account_log_amount"));
    }

    @Test
    public void withdrawalFreezesTheAmountWhileInReview() throws IOException {
        signedInWith("300.00");
        withApprovedCard();
        phone.start(SCREENS + "MyAccountActivity", Collections.emptyMap());
        phone.tap("withdraw_text");
        waitFor(SCREENS + "WithdrawDepositActivity", 5000);
        // The available amount shows with one decimal, 300.0, and the card number comes from
        // withApprovedCard.
        assertEquals("300.0", text("txt_balance"));
        assertEquals("6222020200112233445", text("tv_bank_card_status"));

        phone.type("et_available_amount", "120");
        phone.tap("btn_ok"); // the first time, the notice on withdrawals
        waitFor(SCREENS + "WebViewActivity", 5000);
        phone.back();
        phone.tap("btn_ok");

        waitFor(SCREENS + "MyAccountActivity", 5000);
        assertEquals("提现申请已提交", phone.lastToast());
        // The server balance stays at 300.00: the 120 is frozen, not taken. It shows as a -120.00
        // row in review and again on the frozen-money screen.
        assertEquals("300.00", user.get("balance"));
        assertTrue(phone.waitUntil(3000, () -> "提现审核中".equals(text("account_log_title"))));
        assertEquals("-120.00", text("account_log_amount"));

        phone.tap("title_right_button");
        waitFor(SCREENS + "FrozenCapitalActivity", 5000);
        assertEquals("-120.00", text("account_log_amount"));
        phone.back();
        phone.tap("withdraw_text");
        waitFor(SCREENS + "WithdrawDepositActivity", 5000);
        // Available money drops to 180.0, which is 300 less the frozen 120.
        assertTrue(phone.waitUntil(3000, () -> "180.0".equals(text("txt_balance"))));
    }

    @Test
    public void bankPickedFromTheListIsSavedWithTheCard() {
        signedInWith("0.00");
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        phone.tap("bank_label");
        waitFor(SCREENS + "BankSettingsActivity", 5000);
        phone.tap("bank_settings_bank_name_edit");
        waitFor(SCREENS + "BankListActivity", 5000);
        phone.tap("招商银行");

        waitFor(SCREENS + "BankSettingsActivity", 5000);
        assertEquals("招商银行", text("bank_settings_bank_name_edit"));
        phone.type("bank_settings_account_name_edit", "张三");
        phone.type("bank_settings_card_number_edit", "6225880112345678");
        phone.tap("bank_settings_submit_button");

        waitFor(SCREENS + "ProfileActivity", 5000);
        assertEquals("修改成功", phone.lastToast());
        assertEquals("6225880112345678", text("bank_text"));
        assertEquals("招商银行", server.store().otherUsers.field(number, "transferBankCardName"));
        // Picking a bank from the list stores its code along with its name, account holder and
        // card number.
        assertEquals("308", server.store().otherUsers.field(number, "transferBankCardCode"));
        assertEquals("张三", server.store().otherUsers.field(number, "transferBankUserName"));
        assertEquals("6225880112345678", server.store().otherUsers.field(number, "transferBankCard"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void anUnpaidRechargeLeavesTheBalance() {
        signedInWith("20.00");
        phone.start(SCREENS + "RechargeActivity", Collections.emptyMap());
        phone.type("recharge_amount_edit", "50");
        phone.tap("recharge_pay_button");
        // With no payment result set, the payment is reported unfinished, the screen stays and the
        // balance keeps its 20.00.
        assertTrue(phone.waitUntil(3000, () -> "支付未完成".equals(phone.lastToast())));
        assertEquals(SCREENS + "RechargeActivity", phone.top().getClass().getName());
        assertEquals("20.00", user.get("balance"));
    }

    @Test
    public void withdrawalsUnder100OverTheFreeMoneyOrWithoutAnApprovedCardAreRefused() throws IOException {
        signedInWith("150.00");
        phone.start(SCREENS + "WithdrawDepositActivity", Collections.emptyMap());
        assertEquals("未设置", text("tv_bank_card_status"));
        phone.type("et_available_amount", "120");
        // The first submit opens the notice page. Only after coming back does the missing approved
        // card bring the refusal.
        phone.tap("btn_ok");
        waitFor(SCREENS + "WebViewActivity", 5000);
        phone.back();
        phone.tap("btn_ok");
        assertEquals("请先设置银行卡并通过审核", phone.lastToast());

        // Once a card is approved, the amount limit applies: 99 is refused and 100, the least
        // allowed, goes through.
        withApprovedCard();
        phone.type("et_available_amount", "99");
        phone.tap("btn_ok");
        assertEquals("提现金额不能少于100元", phone.lastToast());
        phone.type("et_available_amount", "100");
        phone.tap("btn_ok");
        assertEquals("提现申请已提交", phone.lastToast());

        phone.start(SCREENS + "WithdrawDepositActivity", Collections.emptyMap());
        // Reopened, 150 less the frozen 100 leaves 50.0 available, so a second 100 is refused and
        // the screen stays.
        assertTrue(phone.waitUntil(3000, () -> "50.0".equals(text("txt_balance"))));
        phone.type("et_available_amount", "100");
        phone.tap("btn_ok");
        assertEquals("可提现余额不足", phone.lastToast());
        assertEquals(SCREENS + "WithdrawDepositActivity", phone.top().getClass().getName());
    }

    @Test
    public void aWithdrawalTooLongToReadIsRefusedAndTheScreenStays() {
        signedInWith("150.00");
        phone.start(SCREENS + "WithdrawDepositActivity", Collections.emptyMap());
        // An eleven-digit amount is refused with the 请输入提现金额 toast, and the screen stays.
        phone.type("et_available_amount", "10000000000");
        phone.tap("btn_ok");
        assertEquals("请输入提现金额", phone.lastToast());
        assertEquals(SCREENS + "WithdrawDepositActivity", phone.top().getClass().getName());
    }

    @Test
    public void cardNumberOf14To21DigitsEnablesSubmit() {
        signedInWith("0.00");
        phone.start(SCREENS + "BankSettingsActivity", Collections.emptyMap());
        // Name and bank are filled first so only the card number changes between checks: 13 digits
        // disable submit, 14 enable it and 22 disable it again.
        phone.type("bank_settings_account_name_edit", "张三");
        phone.tap("bank_settings_bank_name_edit");
        waitFor(SCREENS + "BankListActivity", 5000);
        phone.tap("中国银行");
        waitFor(SCREENS + "BankSettingsActivity", 5000);
        View submit = phone.find("bank_settings_submit_button");
        phone.type("bank_settings_card_number_edit", "1234567890123");
        assertFalse(submit.isEnabled());
        phone.type("bank_settings_card_number_edit", "12345678901234");
        assertTrue(submit.isEnabled());
        phone.type("bank_settings_card_number_edit", "1234567890123456789012");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aChangedCardWaitsToBeSentForReviewAgain() throws IOException {
        signedInWith("0.00");
        withApprovedCard();
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        phone.tap("bank_label");
        waitFor(SCREENS + "BankSettingsActivity", 5000);
        assertEquals("6222020200112233445", text("bank_settings_card_number_edit"));
        // Changing the approved number by its last digit resets approveStatus to 0 on save. The
        // profile then offers 提交审核 again, and the withdrawal screen shows 未审核.
        phone.type("bank_settings_card_number_edit", "6222020200112233446");
        phone.tap("bank_settings_submit_button");

        waitFor(SCREENS + "ProfileActivity", 5000);
        assertEquals("提交审核", text("submit_button"));
        assertEquals(0, server.store().otherUsers.field(number, "approveStatus"));
        phone.start(SCREENS + "WithdrawDepositActivity", Collections.emptyMap());
        assertEquals("未审核", text("tv_bank_card_status"));
    }

    @Test
    public void aRedPacketSentShowsInTheHistory() throws IOException {
        signedInWith("20.00");
        // The red packet goes out by a direct post with an empty staffId. The 5 taken from 20
        // shows as -5.00 at the top of the history.
        otherCall("redPackets/send", "staffId", "", "sendAmount", "5", "redLat", "39.08", "redLon", "117.2");
        phone.start(SCREENS + "MyAccountActivity", Collections.emptyMap());
        assertTrue(phone.waitUntil(3000, () -> "发红包".equals(text("account_log_title"))));
        assertEquals("-5.00", text("account_log_amount"));
    }

    @Test
    public void frozenMoneyListShowsItsPictureWhenEmpty() {
        signedInWith("0.00");
        phone.start(SCREENS + "FrozenCapitalActivity", Collections.emptyMap());
        // With nothing frozen, the empty picture shows and there are no rows.
        assertNotNull(phone.find("empty_image_view"));
        assertNull(phone.find("account_log_amount"));
    }

    @Test
    public void withdrawalLogLoadsAPageWhenPulledUp() throws IOException {
        signedInWith("2500.00");
        withApprovedCard();
        // Eleven withdrawals of 100 to 110 add up to 1155, within the 2500 balance, and each one
        // meets the 100 minimum.
        for (int i = 0; i < 11; i++) {
            otherCall("account/withdraw", "amount", String.valueOf(100 + i));
        }
        phone.start(SCREENS + "WithdrawalsLogsActivity", Collections.emptyMap());
        // The log screen shows 暂无记录 until it is pulled up for a page.
        assertNotNull(phone.find("暂无记录"));

        PullToRefreshListView list = (PullToRefreshListView) phone.find("refreshListView");
        phone.swipeVertically("refreshListView", true, 0); // pulled up for more
        assertTrue("a page of 10 (and the list's two ends)",
                phone.waitUntil(3000, () -> list.getRefreshableView().getAdapter().getCount() == 10 + 2));
        // The last withdrawal, 110, shows as -110.00.
        assertEquals("-110.00", text("account_log_amount#1"));
        assertNull(phone.find("暂无记录"));
    }

    // ---- helpers ----

    /** Signs in through the other version's login, the server's user holding the balance, and opens the profile as its main screen does. */
    private void signedInWith(String balance) {
        number = newPhoneNumber();
        signInOther(number);
        // Keeps the last server user whose mobile matches the new number. The balance is then set
        // on that map itself, so the server replies with it.
        for (Map<String, Object> candidate : server.store().users()) {
            if (number.equals(candidate.get("mobile"))) {
                user = candidate;
            }
        }
        user.put("balance", balance);
        phone.start(SCREENS + "ProfileActivity", new HashMap<String, Object>());
        // Waiting until mobile_text shows the number confirms the sign-in took before the test
        // goes on. back then leaves the profile.
        assertTrue("the profile came", phone.waitUntil(3000, () -> number.equals(text("mobile_text"))));
        phone.back();
    }

    /** The user's bank card, sent for review and approved on the server, as its staff would. */
    private void withApprovedCard() throws IOException {
        // Sets the card and identity fields, sends them for review with users/approve, then
        // approves on the server. The review call must report true.
        otherCall("users/modify", "transferBankCard", "6222020200112233445", "transferBankCardName", "中国工商银行",
                "transferBankUserName", "张三", "idCard", "11010519491231002X", "idCardPhotos", "files/a.jpg,files/b.jpg");
        otherCall("users/approve");
        assertTrue(server.store().otherUsers.review(number, true, null));
    }

    /** A form post to the other version's API with the session the app holds. */
    private static void otherCall(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // when the last name is added.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("http://" + StubServer.HOST + ":20000/api/" + path)
                .header("_token", User.getInstance().token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply body must contain "success":true, and the try block closes the response
            // either way.
            assertTrue(response.body().string().contains("\"success\":true"));
        }
    }

    private String text(String id) {
        View view = phone.find(id);
        // Returns null rather than throwing when the view is missing or is not a TextView. That
        // keeps waitUntil conditions written as "x".equals(text(id)) false until the view appears.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
