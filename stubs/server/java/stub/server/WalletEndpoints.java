// Replacement backend: the wallet endpoints (balance, bill records, recharge and coupon orders and their payment notice, bank cards, pay password, withdrawals, the Ping An account) and Ping An's own page.
package stub.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.Wallets.Wallet;

class WalletEndpoints {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PAY_PASSWORD = Pattern.compile("\\d{6}");
    private static final Pattern CARD_NUMBER = Pattern.compile("\\d{12,19}");
    /** Ping An's page (outside the app's servers) where a new orange account sets its login password. */
    private static final String PING_AN_PAGE = "https://cz.pingan.com.cn/ibd/page/web_for_h5/default_h5/index.html";

    private final StubServer server;
    private final Store store;
    private final Wallets wallets;
    /** The texts the wallet shows: instructions, the coupon page, the member rank. */
    private final Map<String, Object> texts;

    WalletEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.wallets = server.store.wallets;
        this.texts = StubServer.GSON.fromJson(new String(Data.bytes("wallet.json"), StandardCharsets.UTF_8),
                new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
                }.getType());
    }

    void register() {
        int api = StubServer.API_PORT;
        int jb = StubServer.JINBANG_PORT;
        server.route(api, "/userInfo/getBalance", server.signedIn((call, user) -> Reply.ok(Collections.singletonMap("userBill",
                Collections.singletonMap("balance", wallets.balance((String) user.get("userId")).doubleValue())), "成功")));
        server.route(api, "/userInfo/getPacketInfo", server.signedIn(this::packetInfo));
        server.route(api, "/associator/getJBBZInstruction", server.signedIn((call, user) -> instruction("bz")));
        server.route(api, "/associator/getCreditInstruction", server.signedIn((call, user) -> instruction("credit")));
        server.route(api, "/associator/getDigitalInstruction", server.signedIn((call, user) -> instruction("digital")));
        server.route(api, "/rechargeCoupon/indexInfo", server.signedIn(this::couponInfo));
        server.route(api, "/rechargeCoupon/rechargePageInfo", server.signedIn((call, user) ->
                Reply.ok(Collections.singletonMap("info", texts.get("couponPage")), "成功")));
        server.route(api, "/rechargeCoupon/createRechargeOrder", server.signedIn((call, user) -> newOrder(call, user, "coupon")));
        server.route(api, "/rechargeCoupon/listRecord", server.signedIn((call, user) -> {
            Wallet wallet = wallet(user);
            synchronized (wallet) {
                return page(call, "records", new ArrayList<>(wallet.couponRecords));
            }
        }));
        server.route(api, "/orderInfo/createRechargeOrder", server.signedIn((call, user) -> newOrder(call, user, "recharge")));
        server.route(api, "/alipay/notify.do", this::paid);
        server.route(api, "/bankCard/cash.do", server.signedIn(this::cash));
        server.route(api, "/pabank/summary", server.signedIn(this::referrals));
        server.route(api, "/ibd/page/web_for_h5/default_h5/index.html", call -> Reply.file("text/html;charset=UTF-8", Data.bytes("pingan.htm")));
        server.route(jb, "/jinbang/bankCard/listAllRecord.do", server.signedIn((call, user) -> bills(call, user, false)));
        server.route(jb, "/jinbang/bankCard/listCashHistory.do", server.signedIn((call, user) -> bills(call, user, true)));
        server.route(jb, "/jinbang/bankCard/cashDetails.do", server.signedIn(this::cashDetails));
        server.route(jb, "/jinbang/paBank/getPaSurciveStatus.do", server.signedIn(this::paStatus));
        server.route(jb, "/jinbang/paBank/kaihu.do", server.signedIn(this::openOrangeAccount));
        server.route(jb, "/jinbang/bankCard/listByUserId.do", server.signedIn((call, user) -> mine(call, user, "userId")
                ? page(call, "bankCardInfos", wallet(user).cards()) : Reply.fail("只能查看自己的银行卡")));
        server.route(jb, "/jinbang/bankCard/save.do", server.signedIn(this::saveCard));
        server.route(jb, "/jinbang/bankCard/delete.do", server.signedIn(this::deleteCard));
        server.route(jb, "/jinbang/bankCard/verifyPhone.do", server.signedIn(this::sendCode));
        server.route(jb, "/jinbang/bankCard/VerifyCode.do", server.signedIn(this::checkCode));
        server.route(jb, "/jinbang/bankCard/updatePayPWD.do", server.signedIn(this::setPayPassword));
        server.route(jb, "/jinbang/bankCard/Verify.do", server.signedIn(this::verifyPayPassword));
        server.route(jb, "/jinbang/bankCard/forgetPWD.do", server.signedIn(this::resetPayPassword));
    }

    private Wallet wallet(Map<String, Object> user) {
        return wallets.of((String) user.get("userId"));
    }

    /** Whether the request's parameter names the session's own user. */
    private static boolean mine(Call call, Map<String, Object> user, String param) {
        return user.get("userId").equals(call.param(param));
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One page of a list: `start` rows skipped, at most `limit` (or `ps`) rows; `total` all rows. */
    private static Reply page(Call call, String key, List<Map<String, Object>> all) {
        int start = number(call.param("start"), 0);
        int size = number(call.param(call.params.containsKey("ps") ? "ps" : "limit"), 10);
        List<Map<String, Object>> rows = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return Reply.envelope(true, Collections.singletonMap(key, rows), "成功", null, all.size(),
                (all.size() + size - 1) / Math.max(size, 1));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The wallet's head: the user, the member rank, and the assets (none are earned in this replacement). */
    private Reply packetInfo(Call call, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"userId", "loginName", "realName", "portrait", "mobile", "authStatus"}) {
            info.put(field, user.get(field));
        }
        info.put("paAuthStatus", wallet(user).card(Wallets.ORANGE_BANK) == null ? "0" : "1");
        info.put("creditAssets", 0);
        info.put("digitalAssets", 0);
        info.put("stockAssets", 0);
        info.putAll((Map<String, Object>) texts.get("rank"));
        return Reply.ok(Collections.singletonMap("info", info), "成功");
    }

    private Reply instruction(String name) {
        Map<String, Object> instruction = Collections.singletonMap("mainBody", ((Map<String, Object>) texts.get("instructions")).get(name));
        return Reply.ok(Collections.singletonMap("Instruction", instruction), "成功");
    }

    private Reply couponInfo(Call call, Map<String, Object> user) {
        Wallet wallet = wallet(user);
        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (wallet) {
            info.put("couponNum", wallet.coupon.doubleValue());
            info.put("deadLine", wallet.couponDeadline);
        }
        return Reply.ok(Collections.singletonMap("info", info), "成功");
    }

    private double couponPage(String field) {
        return ((Number) ((Map<String, Object>) texts.get("couponPage")).get(field)).doubleValue();
    }

    /**
     * A recharge ("recharge") or coupon ("coupon") order of the amount, unpaid: the pay providers
     * are asked to sign it like any order (OrderEndpoints), and it is credited when their notice of
     * payment comes. It is kept out of the user's order lists.
     */
    private Reply newOrder(Call call, Map<String, Object> user, String type) {
        BigDecimal amount = amount(call.param("amount"));
        if (amount == null) {
            return Reply.fail("请正确输入充值金额");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", "recharge".equals(type) ? "余额充值" : "民生商品抵用券充值");
        order.put("orderType", type);
        order.put("orderPrice", amount.doubleValue());
        order.put("payAmount", amount.doubleValue());
        order.put("publisherId", user.get("userId"));
        order.put("publisherName", user.get("realName"));
        order.put("publisherMobile", user.get("mobile"));
        order.put("remark", "");
        store.orders.add(order);
        store.orders.delete((String) order.get("orderId"), (String) user.get("userId"));
        if ("recharge".equals(type)) {
            return Reply.ok(Collections.singletonMap("orderInfo", order), "成功");
        }
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("order", order);
        entities.put("isTip", amount.doubleValue() >= couponPage("minSendVip"));
        return Reply.ok(entities, "成功");
    }

    /**
     * Alipay's notice that an order was paid (sent to the notify_url of the signed order): a recharge
     * goes to the balance, a coupon purchase to the coupon credit at the page's proportion, once.
     * Other orders are paid through order/update.do.
     */
    private Reply paid(Call call) {
        Map<String, Object> order = store.orders.byCode(call.param("out_trade_no"));
        boolean ours = order != null && ("recharge".equals(order.get("orderType")) || "coupon".equals(order.get("orderType")));
        BigDecimal fee = amount(call.param("total_fee"));
        // Only TRADE_SUCCESS counts as paid here, and the notice's sign and sign_type fields are
        // never read. Alipay signs every notice and also reports a completed trade as
        // TRADE_FINISHED, which this stub answers with fail.
        if (!ours || !"TRADE_SUCCESS".equals(call.param("trade_status")) || fee == null
                || fee.doubleValue() != ((Number) order.get("payAmount")).doubleValue()) {
            return text("fail");
        }
        synchronized (store.orders) {
            if (Orders.status(order) != 1) {
                return text("success");
            }
            order.put("orderStatus", 3);
        }
        Wallet wallet = wallets.of((String) order.get("publisherId"));
        if ("recharge".equals(order.get("orderType"))) {
            wallets.change(store.userById((String) order.get("publisherId")), Wallets.RECHARGE, "充值", fee);
        } else {
            wallet.creditCoupon(wallets.nextId(), (String) order.get("orderId"), fee.multiply(BigDecimal.valueOf(couponPage("proportion"))));
        }
        return text("success");
    }

    private static Reply text(String text) {
        return Reply.file("text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A withdrawal of the amount to one of the user's cards, after the pay password. */
    private Reply cash(Call call, Map<String, Object> user) {
        if (!mine(call, user, "receivingUserId")) {
            return Reply.fail("只能从自己的钱包提现");
        }
        Wallet wallet = wallet(user);
        Map<String, Object> card = null;
        for (Map<String, Object> each : wallet.cards()) {
            if (each.get("cardId").equals(call.param("tradingJson"))) {
                card = each;
            }
        }
        BigDecimal amount = amount(call.param("tradingAmountStr"));
        if (card == null) {
            return Reply.fail("请选择到账银行卡");
        }
        if (amount == null) {
            return Reply.fail("提现金额不正确");
        }
        if (user.get("payPassword") == null) {
            return Reply.fail("请先设置支付密码");
        }
        if (!user.get("payPassword").equals(call.param("pwd"))) {
            return Reply.fail("支付密码错误");
        }
        Map<String, Object> bill = wallets.change(user, Wallets.CASH, "提现", amount.negate());
        if (bill == null) {
            return Reply.fail("余额不足");
        }
        bill.put("cardNumber", card.get("cardNumber"));
        return Reply.ok(null, "提现申请已提交，请等待到账");
    }

    private Reply bills(Call call, Map<String, Object> user, boolean withdrawals) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("只能查看自己的记录");
        }
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> bill : wallet(user).bills()) {
            if (!withdrawals || Wallets.CASH.equals(bill.get("operationCategory"))) {
                bills.add(bill);
            }
        }
        return page(call, "billRecords", bills);
    }

    private Reply cashDetails(Call call, Map<String, Object> user) {
        for (Map<String, Object> bill : wallet(user).bills()) {
            if (bill.get("recordId").equals(call.param("recordId")) && Wallets.CASH.equals(bill.get("operationCategory"))) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("cardNumber", bill.get("cardNumber"));
                detail.put("amountPrice", bill.get("tradingAmount"));
                return Reply.ok(Collections.singletonMap("cashDetail", detail), "成功");
            }
        }
        return Reply.fail("提现记录不存在");
    }

    /**
     * Whether the user is one of Ping An's (holds a Ping An card or the orange account), whether the
     * orange account is opened, and the cards to withdraw to.
     */
    private Reply paStatus(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        Wallet wallet = wallet(user);
        Map<String, Object> orange = wallet.card(Wallets.ORANGE_BANK);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("paStatus", orange != null || wallet.card(Wallets.PING_AN) != null ? "1" : "0");
        status.put("paAuthStatus", orange != null ? "1" : "0");
        status.put("orangeCard", orange);
        status.put("otherCard", wallet.otherCard());
        return Reply.ok(status, "成功");
    }

    /** Opens the user's orange account: a new one answers Ping An's page to set its login password at. */
    private Reply openOrangeAccount(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        if (call.param("userName").isEmpty() || call.param("cardNumber").isEmpty() || !PHONE.matcher(call.param("mobile")).matches()) {
            return Reply.fail("请填写完整");
        }
        Wallet wallet = wallet(user);
        String returnUrl = "";
        synchronized (wallet) {
            if (wallet.card(Wallets.ORANGE_BANK) == null) {
                String id = wallets.nextId();
                Map<String, Object> card = card(id, Wallets.ORANGE_BANK, "6230580000" + id, call.param("userName"),
                        call.param("mobile"), call.param("cardNumber"));
                wallet.cards.add(card);
                returnUrl = PING_AN_PAGE + "?origin=kaihu&account=" + card.get("cardNumber");
            }
        }
        return Reply.ok(Collections.singletonMap("paBankModel", Collections.singletonMap("returnUrl", returnUrl)), "开户成功");
    }

    private static Map<String, Object> card(String id, String bank, String number, String owner, String mobile, String idCard) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("cardId", id);
        card.put("cardCategory", bank);
        card.put("cardNumber", number);
        card.put("owner", owner);
        card.put("mobile", mobile);
        card.put("idCard", idCard);
        card.put("limitAmount", "3000");
        return card;
    }

    /** Adds a card after the SMS code sent to the card's phone. */
    private Reply saveCard(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        for (String field : new String[]{"owner", "idCard", "cardCategory"}) {
            if (call.param(field).isEmpty()) {
                return Reply.fail("请填写完整");
            }
        }
        String number = call.param("cardNumber").replace(" ", "");
        if (!CARD_NUMBER.matcher(number).matches()) {
            return Reply.fail("银行卡号不正确");
        }
        Wallet wallet = wallet(user);
        for (Map<String, Object> card : wallet.cards()) {
            if (number.equals(card.get("cardNumber"))) {
                return Reply.fail("该银行卡已添加");
            }
        }
        if (!store.useSmsCode(call.param("mobile"), call.param("verifyCode"))) {
            return Reply.fail("短信验证码错误");
        }
        Map<String, Object> card = card(wallets.nextId(), call.param("cardCategory"), number, call.param("owner"),
                call.param("mobile"), call.param("idCard"));
        synchronized (wallet) {
            wallet.cards.add(card);
        }
        return Reply.ok(Collections.singletonMap("bankCardInfo", card), "银行卡添加成功");
    }

    private Reply deleteCard(Call call, Map<String, Object> user) {
        Wallet wallet = wallet(user);
        synchronized (wallet) {
            for (Map<String, Object> card : wallet.cards) {
                if (card.get("cardId").equals(call.param("cardId"))) {
                    wallet.cards.remove(card);
                    return Reply.ok(null, "删除成功");
                }
            }
        }
        return Reply.fail("银行卡不存在");
    }

    private Reply sendCode(Call call, Map<String, Object> user) {
        if (!PHONE.matcher(call.param("mobile")).matches()) {
            return Reply.fail("手机号格式不正确");
        }
        store.sendSmsCode(call.param("mobile"));
        return Reply.ok(null, "验证码已发送");
    }

    /** Checks the SMS code sent to the user's own phone, the first step of a forgotten pay password. */
    private Reply checkCode(Call call, Map<String, Object> user) {
        String phone = call.param("mobile");
        if (!phone.equals(user.get("mobile"))) {
            return Reply.fail("请使用注册手机号");
        }
        if (!store.useSmsCode(phone, call.param("verifyCode"))) {
            return Reply.fail("短信验证码错误");
        }
        Wallet wallet = wallet(user);
        synchronized (wallet) {
            wallet.verifiedPhone = phone;
            wallet.verifiedCode = call.param("verifyCode");
        }
        return Reply.ok(null, "验证成功");
    }

    /** Sets the first pay password, or changes it given the current one. */
    private Reply setPayPassword(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        if (!PAY_PASSWORD.matcher(call.param("pwd")).matches()) {
            return Reply.fail("支付密码须为6位数字");
        }
        synchronized (user) {
            Object current = user.get("payPassword");
            if (current != null && !current.equals(call.param("oldPwd"))) {
                return Reply.fail("原支付密码错误");
            }
            user.put("payPassword", call.param("pwd"));
            return Reply.ok(null, current == null ? "支付密码设置成功" : "支付密码修改成功");
        }
    }

    private Reply verifyPayPassword(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        if (user.get("payPassword") == null) {
            return Reply.fail("请先设置支付密码");
        }
        return user.get("payPassword").equals(call.param("pwd")) ? Reply.ok(null, "验证成功") : Reply.fail("支付密码错误");
    }

    /** A new pay password after the SMS code of the user's phone was checked (checkCode). */
    private Reply resetPayPassword(Call call, Map<String, Object> user) {
        if (!mine(call, user, "userId")) {
            return Reply.fail("用户不匹配");
        }
        if (!PAY_PASSWORD.matcher(call.param("pwd")).matches()) {
            return Reply.fail("支付密码须为6位数字");
        }
        Wallet wallet = wallet(user);
        synchronized (wallet) {
            if (!call.param("mobile").equals(wallet.verifiedPhone) || !call.param("verifyCode").equals(wallet.verifiedCode)) {
                return Reply.fail("请先验证手机号");
            }
            wallet.verifiedPhone = null;
            wallet.verifiedCode = null;
        }
        user.put("payPassword", call.param("pwd"));
        return Reply.ok(null, "支付密码重置成功");
    }

    /**
     * The users this user invited, whether each opened an orange account and how many withdrawals
     * each made; the whole reply is the summary (MyPaBankInfo). No referral reward is paid here.
     */
    private Reply referrals(Call call, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> invited : store.usersInvitedBy((String) user.get("userId"))) {
            Wallet wallet = wallet(invited);
            Map<String, Object> orange = wallet.card(Wallets.ORANGE_BANK);
            Map<String, Object> info = Users.othersView(invited);
            int withdrawals = 0;
            for (Map<String, Object> bill : wallet.bills()) {
                withdrawals += Wallets.CASH.equals(bill.get("operationCategory")) ? 1 : 0;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userInfo", info);
            row.put("mobile", invited.get("mobile"));
            row.put("owner", orange != null ? orange.get("owner") : invited.get("realName"));
            row.put("income", "0");
            row.put("accordStatus", orange != null ? "已开户" : "未开户");
            row.put("billCounts", String.valueOf(withdrawals));
            rows.add(row);
        }
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("userList", rows);
        entities.put("totalIncome", "0");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("success", true);
        json.put("counts", rows.size());
        json.put("entities", entities);
        json.put("msg", "成功");
        return new Reply(200, "application/json;charset=UTF-8", StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
