/*
 * Runs the wallet jobs end to end, the way a user runs them, against the stub server.
 * logInWithWallet registers and logs in a fresh user, stores that user's number in the number
 * field, and seeds the wallet through direct server calls. The tests then tap through the screens
 * with phone and check both the shown text and the server's store, through balance, wallet, bills
 * and cards. The call helper sends form POSTs carrying the logged-in user's token, so it can only
 * run after logInWithWallet. After each test, letRepliesArrive gives replies still in flight a
 * second to arrive.
 */
package com.syretec.didon;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.domain.BillRecord;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.CouponRechargeActivity;
import com.syretec.didon.ui.order.RechargeActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.ui.web.WithdrawalsWebActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTest {
    /**
     * The activity class name handed to phone.start. The TAG_FRAGMENT_ID extra picks which
     * fragment it shows.
     */
    private static final String FRAGMENTS = FragmentSingleActivity.class.getName();

    /**
     * The current test's phone number. logInWithWallet sets it; addCard, the SMS steps and
     * registerInvited (as the invitation code) read it.
     */
    private String number;

    /** Lets the replies still on their way arrive while the screens that asked for them are open. */
    @After
    public void letRepliesArrive() {
        phone.pass(1000);
    }

    // ---- the jobs, as a user runs them ----

    @Test
    public void overviewShowsBalanceCouponRankAndOpensAssetsAndIdentity() throws Exception {
        logInWithWallet(new BigDecimal("88.50"), false, false);
        openWallet();
        // The balance uses the fullwidth sign "￥" while the coupon field uses "¥". The assertions
        // compare with equals, so each expected text must keep its own sign.
        assertEquals("￥88.50", text("tvBalance"));
        assertEquals("¥0.00", text("tvCouponNumber"));
        assertEquals("有效期：", text("tvValidity"));
        assertEquals("普通会员，升级还需数字资产 +1000", text("tvDesc"));
        assertEquals("0.0", text("tvCredit"));

        phone.tap("itemDigital");
        waitFor(WebActivity.class);
        // The wallet's digital-asset page gets the login token as the last query value of its url.
        assertTrue(phone.top().getIntent().getStringExtra("url").endsWith("token=" + UserHelp.getInstance().getUserInfo().getLoginToken()));
        phone.back();
        phone.tap("mcHead");
        // Waits up to 3000 ms for the activity named by FRAGMENTS to come to the top.
        waitFor(FRAGMENTS, 3000);
        assertNotNull("my identity info (38)", phone.find("认证状态"));
    }

    @Test
    public void aPaidRechargeGrowsTheBalanceAndShowsInTheRecords() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("itemRecharge");
        waitFor(RechargeActivity.class);
        phone.type("tv_price", "100");
        // With "9000" as the next Alipay result, the payment counts as paid: the balance and toast
        // assertions that follow depend on it.
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        // Polls up to 5000 ms. The screen dump becomes the failure message.
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> "￥100.00".equals(text("tvBalance"))));
        assertEquals("充值成功", phone.lastToast());
        // The balance is compared with compareTo because BigDecimal.equals also compares scale:
        // 100.00 and 100 are not equal under equals, but compareTo gives 0.
        assertEquals(0, new BigDecimal("100.00").compareTo(balance()));

        phone.tap("itemBalance");
        phone.tap("交易记录");
        assertTrue(phone.waitUntil(3000, () -> phone.find("¥100.00") != null));
        assertNotNull(phone.find("充值"));
    }

    @Test
    public void leavingTheRecordsBeforeTheirReplyComesBackToTheWallet() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("itemBalance");
        // Holding the store's monitor keeps the server from answering, so the records screen opens
        // and is left before its reply comes. The reply then arrives after that screen is gone,
        // and the wallet must still be shown.
        synchronized (server.store()) { // the server is busy: it answers no signed-in request meanwhile
            phone.tap("交易记录");
            phone.back();
        }
        phone.pass(1000); // the reply, no records, comes
        assertNotNull(phone.find("itemRecharge"));
    }

    @Test
    public void aCouponPurchaseShowsItsCreditProtocolAndUsageRecord() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("btnRechargeCoupon");
        waitFor(CouponRechargeActivity.class);
        phone.pass(500);
        // A lone decimal point must parse as no amount and show 0.00, not fail.
        phone.type("tv_price", ".");
        assertEquals("a lone point is no amount yet", "0.00", text("tvCouponNumber"));
        phone.type("tv_price", "100");
        // The coupon value is 1.2 times the amount typed: 100 shows 120.00.
        assertEquals("120.00", text("tvCouponNumber"));
        phone.tap("tvCouponProtocol");
        waitFor(FRAGMENTS, 3000);
        assertTrue(text("user_item_tv").contains("民生商品抵用券充值协议"));
        phone.back();

        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> "¥120.00".equals(text("tvCouponNumber"))));
        assertEquals("民生商品抵用券充值成功", phone.lastToast());
        // The validity line is the label followed by a yyyy-MM-dd style date made of digits.
        assertTrue(text("tvValidity").matches("有效期：\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(0, new BigDecimal("120.00").compareTo(wallet().coupon()));

        phone.tap("btnCouponUses");
        assertTrue(phone.waitUntil(3000, () -> phone.find("抵用券充值") != null));
        assertNotNull(phone.find("¥120.00"));
    }

    @Test
    public void aCouponPurchaseFromTheVipThresholdOffersTheUpgrade() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("btnRechargeCoupon");
        waitFor(CouponRechargeActivity.class);
        phone.pass(500);
        // 398 is the amount this test types to reach the upgrade offer. It later checks that the
        // store holds 398 × 1.2 = 477.60 in coupons.
        phone.type("tv_price", "398");
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        // The upgrade offer appears as a dialog with confirm and cancel. The test cancels it and
        // expects a hint text in its place.
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> phone.find("confirm") != null));
        phone.tap("cancel");
        assertNotNull(phone.find("稍后您可在首页头像--左侧弹出框--右上角“升级品牌VIP”入口中进行免费升级"));
        assertEquals(0, new BigDecimal("477.60").compareTo(wallet().coupon()));
    }

    @Test
    public void withdrawalTakesTheAmountOffAfterThePayPasswordAndShowsInTheHistory() throws Exception {
        logInWithWallet(new BigDecimal("100"), true, true);
        openWallet();
        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> phone.find("moneyNumber") != null));
        // The card label shows the bank name followed by the full card number in parentheses.
        assertEquals("招商银行(6222020200112233445)", text("bankCompany"));
        phone.type("moneyNumber", "30");
        phone.tap("btnOk");
        // Six taps on the pay keyboard. The seventh step, the 300 ms pass inside typePayPassword,
        // lets the screen submit.
        typePayPassword("123456");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("itemRecharge") != null));
        assertEquals("提现申请已提交，请等待到账", phone.lastToast());
        // 100 − 30 leaves 70.00 on the server.
        assertEquals(0, new BigDecimal("70.00").compareTo(balance()));

        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> phone.find("明细") != null));
        phone.tap("明细");
        assertTrue(phone.waitUntil(3000, () -> phone.find("提现[处理中]") != null));
        // The history shows the amount with one decimal place, 30.0, not 30.00.
        assertNotNull(phone.find("30.0"));
    }

    @Test
    public void oneWithdrawalsDetailsWhenStarted() throws Exception {
        logInWithWallet(new BigDecimal("100"), true, true);
        // The withdrawal goes straight to the server, with tradingJson carrying the card's id, so
        // the detail screen below has a bill to show.
        call(StubServer.API_PORT, "/bankCard/cash.do", "receivingUserId", userId(), "tradingJson", cardId(),
                "tradingAmountStr", "12.5", "pwd", "123456");
        Map<String, Object> bill = wallet().bills().get(0);
        Map<String, Object> extras = new HashMap<>();
        extras.put("TAG_FRAGMENT_ID", 36);
        // A round trip through JSON turns the store's bill map into the BillRecord that fragment
        // 36 reads under "data.data".
        extras.put("data.data", JsonUtil.getBean(JsonUtil.toJson(bill), BillRecord.class));
        phone.start(FRAGMENTS, extras);
        // The detail shows the withdrawal as negative with two decimals: 12.5 becomes -12.50.
        assertTrue(phone.waitUntil(3000, () -> "-12.50".equals(text("tvAmountPrice"))));
        assertEquals("6222020200112233445", text("tvCardNum"));
    }

    @Test
    public void addABankCardWithItsSmsCodeFromTheWalletRoute() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("itemWithDraw");
        // With no card on file, the withdraw item opens the add-card form instead of the
        // withdrawal form.
        assertTrue("no card: the route opens adding one (32)", phone.waitUntil(3000, () -> phone.find("cardNumberB") != null));
        phone.tap("tvBankCompany");
        phone.tap("ok");
        // Confirming the bank picker without scrolling keeps its first bank.
        assertEquals("the picker's shown bank, unscrolled", "招商银行", text("tvBankCompany"));
        phone.type("owner", "张三");
        phone.type("idCard", "110101199001011234");
        phone.type("cardNumberB", "6222020200112233445");
        phone.type("phoneNumber", number);
        String code = smsCode(number, "getCode");
        // The wrong code is chosen so that it always differs from the real one: 111111 when the
        // real code is 000000, and 000000 otherwise.
        phone.type("verifyCode", code.equals("000000") ? "111111" : "000000");
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(3000, () -> "短信验证码错误".equals(phone.lastToast())));
        phone.type("verifyCode", code);
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(3000, () -> phone.find("itemRecharge") != null));
        assertEquals("银行卡添加成功", phone.lastToast());
        assertEquals("招商银行", wallet().cards().get(0).get("cardCategory"));
    }

    @Test
    public void aPingAnCardRoutesToTheOrangeAccountWhichThenTakesTheWithdrawal() throws Exception {
        logInWithWallet(new BigDecimal("50"), false, true);
        // The card is added on the server before the wallet opens, so the withdraw item opens a
        // form of its own for this bank rather than the withdrawal form.
        addCard("平安银行", "6230580000001111");
        openWallet();
        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> phone.find("提交认证") != null));
        phone.type("phoneNumber", number);
        smsCode(number, "getCode");
        phone.type("owner", "张三");
        phone.type("idCard", "110101199001011234");
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(3000, () -> phone.find("设置密码") != null));
        phone.tap("设置密码");
        waitFor(WithdrawalsWebActivity.class);
        // After certification and password setup, the WithdrawalsWebActivity screen must show the
        // page on port 20000 of the stub host, with its origin query.
        assertTrue(phone.screen(), phone.screen().contains("http://" + StubServer.HOST + ":20000/ibd/page/web_for_h5/default_h5/index.html?origin=kaihu"));
        assertTrue(get("http://" + StubServer.HOST + ":20000/ibd/page/web_for_h5/default_h5/index.html").contains("平安橙子"));

        // Two backs return to the wallet. From there, withdrawing now offers the account the setup
        // created, whose label starts with the orange bank's name.
        phone.back();
        phone.back();
        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> text("bankCompany") != null && text("bankCompany").startsWith("橙子银行(")));
    }

    @Test
    public void bankCardsListAndDeleteAndTheRightTitleVerifiesThePayPasswordBeforeAddingOne() throws Exception {
        // A card but no pay password: the test sets one itself through mode 1 before listing the
        // cards.
        logInWithWallet(BigDecimal.ZERO, true, false);
        startPayPassword(1);
        typePayPassword("123456");
        // Mode 1 takes the password twice; the second entry confirms the first.
        typePayPassword("123456");
        assertTrue(phone.waitUntil(3000, () -> "支付密码设置成功".equals(phone.lastToast())));
        Map<String, Object> extras = new HashMap<>();
        extras.put("TAG_FRAGMENT_ID", 31);
        phone.start(FRAGMENTS, extras);
        // Fragment 31 lists the cards masked to the last four digits of the card number.
        assertTrue(phone.waitUntil(3000, () -> phone.find("**** **** **** 3445") != null));

        phone.tap("添加");
        // Adding a card from the list first asks for the pay password, and only then opens the
        // add-card form.
        assertTrue(phone.waitUntil(3000, () -> phone.find("请输入支付密码，以验证身份") != null));
        typePayPassword("123456");
        assertTrue(phone.waitUntil(3000, () -> phone.find("cardNumberB") != null));
        phone.back();

        // The delete button sits hidden in the row until the row is swiped left.
        swipeLeft(phone.find("slidingLaout"));
        phone.tap("delect");
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> "删除成功".equals(phone.lastToast())));
        assertNull(phone.find("**** **** **** 3445"));
        // The deletion must reach the server as well: the store holds no cards afterwards.
        assertTrue(wallet().cards().isEmpty());
    }

    @Test
    public void payPasswordIsSetChangedAndResetOnTheKeyboard() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        startPayPassword(1);
        typePayPassword("111111");
        // A second entry that differs from the first is refused, and the pair has to be typed
        // again.
        typePayPassword("222222");
        assertEquals("两次密码不一致，请重新输入", phone.lastToast());
        typePayPassword("111111");
        typePayPassword("111111");
        assertTrue(phone.waitUntil(3000, () -> "支付密码设置成功".equals(phone.lastToast())));
        assertTrue(payPasswordIs("111111"));

        // Mode 2 changes the password: the old one first, then the new one twice. A wrong old one
        // is refused with a toast.
        startPayPassword(2);
        typePayPassword("999999");
        assertTrue(phone.waitUntil(3000, () -> "支付密码错误".equals(phone.lastToast())));
        // After the refusal, the screen is left and started again so the change begins from its
        // first step.
        phone.back();
        startPayPassword(2);
        typePayPassword("111111");
        typePayPassword("333333");
        typePayPassword("333333");
        assertTrue(phone.waitUntil(3000, () -> "支付密码修改成功".equals(phone.lastToast())));
        assertTrue(payPasswordIs("333333"));

        Map<String, Object> extras = new HashMap<>();
        // Fragment 37 resets a forgotten pay password: an SMS code for the number, then the new
        // password twice.
        extras.put("TAG_FRAGMENT_ID", 37);
        phone.start(FRAGMENTS, extras);
        phone.type("phoneNumber", number);
        phone.type("verifyCode", smsCode(number, "getCode"));
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(3000, () -> phone.find("忘记支付密码") != null));
        typePayPassword("444444");
        typePayPassword("444444");
        assertTrue(phone.waitUntil(3000, () -> "支付密码重置成功".equals(phone.lastToast())));
        assertTrue(payPasswordIs("444444"));
    }

    @Test
    public void creditAndDigitalInstructionsAndMyReferralsWhenStarted() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        String invited = newPhoneNumber();
        // The invited user names this user's number as the invitation code, so this user then has
        // one referral.
        registerInvited(invited);
        // Fragment 64 shows the credit instructions for type 0 and the digital instructions for
        // type 1. The test checks the start of each text.
        for (int type = 0; type <= 1; type++) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("TAG_FRAGMENT_ID", 64);
            extras.put("data.type", type);
            phone.start(FRAGMENTS, extras);
            String expected = type == 0 ? "信用资产由您" : "数字资产随您";
            assertTrue(phone.waitUntil(3000, () -> text("user_item_tv").startsWith(expected)));
            phone.back();
        }
        Map<String, Object> extras = new HashMap<>();
        // Fragment 46 lists the referrals: one person, shown with a status text.
        extras.put("TAG_FRAGMENT_ID", 46);
        phone.start(FRAGMENTS, extras);
        assertTrue(phone.waitUntil(3000, () -> "共1人".equals(text("tv_totalPerson"))));
        assertNotNull(phone.find("未开户"));
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void anEmptyAmountOrAnUnpaidAnswerLeavesTheBalance() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        openWallet();
        phone.tap("itemRecharge");
        waitFor(RechargeActivity.class);
        // Paying with no amount typed is stopped on the phone with a toast.
        phone.tap("btnPay");
        assertEquals("请正确输入充值金额", phone.lastToast());

        phone.type("tv_price", "20");
        phone.pass(1100);
        // No result status is set this time, so the Alipay payment ends as cancelled.
        phone.tap("btnPay");
        assertTrue(phone.waitUntil(3000, () -> "支付取消!".equals(phone.lastToast())));
        // Switches to the other payment option, which has a cancel toast of its own.
        phone.tap("rbWZF");
        phone.pass(1100);
        phone.tap("btnPay");
        assertTrue(phone.waitUntil(3000, () -> "取消支付!".equals(phone.lastToast())));
        assertTrue(phone.top() instanceof RechargeActivity);
        // After both cancels, the recharge screen stays on top and the server balance stays zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(balance()));
    }

    @Test
    public void thePaymentNoticeCreditsOnlyTheOrdersAmountAndOnlyOnce() throws Exception {
        logInWithWallet(BigDecimal.ZERO, false, false);
        String code = rechargeOrder("/orderInfo/createRechargeOrder", "orderInfo", "40");
        // A notice whose fee, 4000, differs from the order's 40 is refused with "fail" and credits
        // nothing.
        assertEquals("fail", notice(code, "4000"));
        assertEquals("success", notice(code, "40.0"));
        // A repeated notice for the same order still answers "success", but the balance and the
        // bill count show it was credited only once.
        assertEquals("success", notice(code, "40.0"));
        assertEquals(0, new BigDecimal("40.00").compareTo(balance()));
        assertEquals(1, wallet().bills().size());
        // The server refuses to create a recharge order for a negative amount.
        assertTrue(call(StubServer.API_PORT, "/orderInfo/createRechargeOrder", "amount", "-5").contains("\"success\":false"));
    }

    @Test
    public void aWithdrawalNeedsTheRightPayPasswordAndEnoughBalance() throws Exception {
        logInWithWallet(new BigDecimal("100"), true, true);
        openWallet();
        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> phone.find("moneyNumber") != null));
        phone.type("moneyNumber", "30");
        phone.tap("btnOk");
        typePayPassword("654321");
        assertTrue(phone.waitUntil(3000, () -> "支付密码错误".equals(phone.lastToast())));
        // A wrong password leaves the balance untouched.
        assertEquals(0, new BigDecimal("100.00").compareTo(balance()));

        // 100.01 is one cent over the 100 balance, so the server refuses it as insufficient.
        assertTrue(call(StubServer.API_PORT, "/bankCard/cash.do", "receivingUserId", userId(), "tradingJson", cardId(),
                "tradingAmountStr", "100.01", "pwd", "123456").contains("余额不足"));
        // Without tradingJson, no card is named and the server asks for one.
        assertTrue(call(StubServer.API_PORT, "/bankCard/cash.do", "receivingUserId", userId(),
                "tradingAmountStr", "10", "pwd", "123456").contains("请选择到账银行卡"));
        assertEquals(0, new BigDecimal("100.00").compareTo(balance()));
    }

    @Test
    public void theCardPickerOffersEveryCardAndTheChosenOneTakesTheWithdrawal() throws Exception {
        logInWithWallet(new BigDecimal("100"), true, true);
        addCard("建设银行", "6217000011112222");
        openWallet();
        phone.tap("itemWithDraw");
        assertTrue(phone.waitUntil(3000, () -> phone.find("moneyNumber") != null));
        phone.tap("itemBankCard");
        // With two cards, confirming the picker without scrolling chooses the card added in this
        // test.
        phone.tap("ok");
        assertEquals("建设银行(6217000011112222)", text("bankCompany"));
        phone.type("moneyNumber", "10");
        phone.tap("btnOk");
        typePayPassword("123456");
        assertTrue(phone.waitUntil(3000, () -> phone.find("itemRecharge") != null));
        // The bill records the number of the card chosen in the picker.
        assertEquals("6217000011112222", wallet().bills().get(0).get("cardNumber"));
    }

    // ---- helpers ----

    /** Registers and logs in a new user; the wallet gets the amount (a paid recharge), a card and the pay password 123456 when asked. */
    private void logInWithWallet(BigDecimal money, boolean card, boolean payPassword) throws Exception {
        // The number is kept in the field because later helpers and steps need the same user.
        number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        // Only a positive amount is paid in. Zero skips the recharge, so the wallet starts empty.
        if (money.signum() > 0) {
            // toPlainString keeps the amount in plain digits, such as "88.50", for both the order
            // and the notice, so the notice's fee matches the order.
            String code = rechargeOrder("/orderInfo/createRechargeOrder", "orderInfo", money.toPlainString());
            assertEquals("success", notice(code, money.toPlainString()));
        }
        if (card) {
            addCard("招商银行", "6222020200112233445");
        }
        if (payPassword) {
            // Sets the pay password straight on the server, so tests can type 123456 without going
            // through the setup screens.
            call(StubServer.JINBANG_PORT, "/jinbang/bankCard/updatePayPWD.do", "userId", userId(), "pwd", "123456");
        }
    }

    private void openWallet() {
        phone.tap("home_container_menu");
        // The wallet entry appears in the side menu only after it has opened.
        assertTrue(phone.waitUntil(3000, () -> phone.find("我的钱包") != null));
        phone.tap("我的钱包");
        // The wallet counts as loaded once the balance text starts with "￥" and the rank text is
        // shown, so later reads see server data.
        assertTrue(phone.waitUntil(3000, () -> text("tvBalance") != null && text("tvBalance").startsWith("￥")
                && phone.find("普通会员，升级还需数字资产 +1000") != null));
    }

    private void startPayPassword(int mode) {
        Map<String, Object> extras = new HashMap<>();
        // Fragment 33 is the pay password keyboard. KEY_PAY_MODE 1 sets a password, 2 changes one,
        // as the tests use them.
        extras.put("TAG_FRAGMENT_ID", 33);
        extras.put("data.KEY_PAY_MODE", mode);
        phone.start(FRAGMENTS, extras);
    }

    private void typePayPassword(String password) {
        for (char digit : password.toCharArray()) {
            // Each key of the pay keyboard is found by its digit as text.
            phone.tap(String.valueOf(digit));
        }
        // Lets the screen react after the last digit, before the next entry or assertion.
        phone.pass(300);
    }

    /** Whether the server takes the password as the user's pay password. */
    private boolean payPasswordIs(String password) throws IOException {
        // Verify.do answers with a JSON body, and "success":true marks the password as the user's.
        return call(StubServer.JINBANG_PORT, "/jinbang/bankCard/Verify.do", "userId", userId(), "pwd", password)
                .contains("\"success\":true");
    }

    /** A finger drawn leftwards across the view, as a user opens a row's hidden buttons. */
    private void swipeLeft(View view) {
        int[] at = new int[2];
        // Window coordinates of the view's top-left corner, to match the root view the events go
        // to.
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // Starts 20 px inside the right edge, at the vertical middle of the view.
        float x = at[0] + view.getWidth() - 20;
        long time = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // The events go to the root view, so they pass through the same dispatch path as a real
        // touch.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 30 px each, 16 ms apart, reach 300 px left of the start by the time the
            // finger lifts at 200 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x - step * 30, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x - 300, y, 0));
        phone.pass(500);
    }

    private String text(String id) {
        TextView view = (TextView) phone.find(id);
        // Returns null for a missing view, so waitUntil checks can poll before the screen exists.
        return view == null ? null : view.getText().toString();
    }

    private String userId() {
        // The id of the user the app has logged in, which all store lookups and form calls use.
        return UserHelp.getInstance().getUserId();
    }

    private BigDecimal balance() {
        return server.store().wallets.balance(userId());
    }

    private stub.server.Wallets.Wallet wallet() {
        return server.store().wallets.of(userId());
    }

    private String cardId() {
        // The first card in the store. Callers need at least one card on file.
        return (String) wallet().cards().get(0).get("cardId");
    }

    private void addCard(String bank, String cardNumber) throws IOException {
        // Called first so that the store holds an SMS code for the number, which save.do then
        // receives through lastSmsCode.
        call(StubServer.JINBANG_PORT, "/jinbang/bankCard/verifyPhone.do", "mobile", number);
        call(StubServer.JINBANG_PORT, "/jinbang/bankCard/save.do", "userId", userId(), "owner", "张三", "mobile", number,
                "idCard", "110101199001011234", "cardNumber", cardNumber, "cardCategory", bank,
                "verifyCode", server.store().lastSmsCode(number));
    }

    private String rechargeOrder(String path, String key, String amount) throws IOException {
        String body = call(StubServer.API_PORT, path, "amount", amount);
        // The order code sits at entities, then at the key, then at orderCode in the reply's JSON.
        return JsonUtil.getString(JsonUtil.getString(JsonUtil.getString(body, "entities"), key), "orderCode");
    }

    /** Alipay's notice of payment to the server, as Alipay's servers send it. */
    private String notice(String orderCode, String fee) throws IOException {
        // Reports the order as paid, with total_fee as the amount paid. The server checks it
        // against the order, as the notice test shows.
        return call(StubServer.API_PORT, "/alipay/notify.do", "out_trade_no", orderCode, "trade_status", "TRADE_SUCCESS", "total_fee", fee);
    }

    /** Registers another user whose invitation code was this user's phone number. */
    private void registerInvited(String phoneNumber) throws IOException {
        String api = "http://" + StubServer.HOST + ":" + StubServer.API_PORT;
        // The same requestId links the captcha request to the check that reads lastCaptcha.
        String requestId = "r" + phoneNumber;
        get(api + "/login/verify/get?requestId=" + requestId);
        get(api + "/login/isExist?phoneCode=" + phoneNumber + "&iptVerifyCode=" + server.store().lastCaptcha() + "&requestId=" + requestId);
        // Registers with the SMS code the server stored for the new number, and with this user's
        // number as the invitation code.
        call(StubServer.API_PORT, "/login/registerWithPsw", "phoneCode", phoneNumber, "verifyCode",
                server.store().lastSmsCode(phoneNumber), "invitationCode", number, "password", "x");
    }

    /** A form POST to the server with the logged-in user's session, as the app's requests go. */
    private String call(int port, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form holds key and value pairs in turn, so it must have an even length: a lone last key
        // would index past the end.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url("http://" + StubServer.HOST + ":" + port + path)
                .header("_token", UserHelp.getInstance().getUserInfo().getLoginToken()).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is returned whatever the status code, so callers check its text for the
            // outcome.
            return response.body().string();
        }
    }

    private static String get(String url) throws IOException {
        // Sends no token and checks no status.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
