// Replacement backend: the other version's API (/api/..., config.ApiUrls), Account part: the balance and its
// frozen part, the balance history, withdrawals to the user's bank card, recharge orders paid through Alipay,
// and the banks a card may belong to. The money is the main version's wallet (the user's "balance" and bills).
package stub.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;
import stub.server.Wallets.Wallet;

class OtherAccountEndpoints {
    /** A withdrawal's bill waits in review (status "0"): its amount stays in the balance, frozen. */
    static final String IN_REVIEW = "0";
    /** The smallest withdrawal. */
    private static final BigDecimal MIN_WITHDRAWAL = new BigDecimal(100);

    private final StubServer server;
    private final Store store;
    private final Wallets wallets;

    OtherAccountEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.wallets = server.store.wallets;
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/api/base/banks", call -> Reply.ok(StubServer.GSON.fromJson(
                new String(Data.bytes("banks.json"), StandardCharsets.UTF_8), List.class), "成功"));
        server.route(api, "/api/account/info", server.signedIn((call, user) -> Reply.ok(balance(user), "成功")));
        server.route(api, "/api/account/balance", server.signedIn((call, user) -> Reply.ok(balance(user), "成功")));
        server.route(api, "/api/account/balanceLogs", server.signedIn(this::logs));
        server.route(api, "/api/account/withdrawInfo", server.signedIn(this::withdrawInfo));
        server.route(api, "/api/account/withdraw", server.signedIn(this::withdraw));
        server.route(api, "/api/account/recharge", server.signedIn(this::recharge));
    }

    /** The balance (BalanceRes): amount, all the user's money; ffamount, the part frozen by withdrawals in review. */
    private Map<String, Object> balance(Map<String, Object> user) {
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("amount", wallets.balance((String) user.get("userId")).setScale(2).toPlainString());
        balance.put("ffamount", frozen(wallets.of((String) user.get("userId"))).toPlainString());
        return balance;
    }

    private static BigDecimal frozen(Wallet wallet) {
        BigDecimal frozen = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> bill : wallet.bills()) {
            if (Wallets.CASH.equals(bill.get("operationCategory")) && IN_REVIEW.equals(bill.get("operationStatus"))) {
                frozen = frozen.add(new BigDecimal(String.valueOf(bill.get("tradingAmount"))));
            }
        }
        return frozen;
    }

    /**
     * One page (`page` from 0, `size` rows) of the wallet's bills as {data: [{title, amount, createTime, state}]}:
     * all of them newest first (oldest first for order "asc"), or with `type` 1 the withdrawals, with 0 the
     * withdrawals in review (the frozen money).
     */
    private Reply logs(Call call, Map<String, Object> user) {
        String type = call.param("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bill : wallets.of((String) user.get("userId")).bills()) {
            boolean cash = Wallets.CASH.equals(bill.get("operationCategory"));
            if (type.isEmpty() || cash && ("1".equals(type) || IN_REVIEW.equals(bill.get("operationStatus")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", cash && IN_REVIEW.equals(bill.get("operationStatus")) ? "提现审核中" : bill.get("title"));
                row.put("amount", bill.get("change"));
                row.put("createTime", bill.get("tradingDate"));
                row.put("state", Integer.parseInt(String.valueOf(bill.get("operationStatus"))));
                rows.add(row);
            }
        }
        if ("asc".equals(call.param("order"))) {
            Collections.reverse(rows);
        }
        int size = number(call.param("size"), 10);
        int from = Math.min(number(call.param("page"), 0) * size, rows.size());
        return Reply.ok(Collections.singletonMap("data", rows.subList(from, Math.min(from + size, rows.size()))), "成功");
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The balance and the card withdrawals go to (the profile's transferBank* fields), with the profile's review status. */
    private Reply withdrawInfo(Call call, Map<String, Object> user) {
        Map<String, Object> info = balance(user);
        for (String field : new String[]{"transferBankCard", "transferBankCardName", "transferBankUserName", "approveStatus"}) {
            info.put(field, profile(user, field));
        }
        return Reply.ok(info, "成功");
    }

    /** A field of the user's profile in this version (OtherUserEndpoints): bank card, its review. */
    private Object profile(Map<String, Object> user, String field) {
        return store.otherUsers.field((String) user.get("mobile"), field);
    }

    /**
     * A withdrawal of at least 100 to the user's card, once the profile is approved
     * (approveStatus 2): it waits in review, its amount frozen, so it must fit in the money not yet frozen.
     */
    private Reply withdraw(Call call, Map<String, Object> user) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount")).setScale(2);
        } catch (ArithmeticException | NumberFormatException e) {
            return Reply.fail("请输入提现金额");
        }
        if (amount.compareTo(MIN_WITHDRAWAL) < 0) {
            return Reply.fail("提现金额不能少于100元");
        }
        Object card = profile(user, "transferBankCard");
        if (card == null || String.valueOf(card).isEmpty() || !Integer.valueOf(2).equals(profile(user, "approveStatus"))) {
            return Reply.fail("请先设置银行卡并通过审核");
        }
        Wallet wallet = wallets.of((String) user.get("userId"));
        synchronized (wallet) {
            if (wallets.balance((String) user.get("userId")).subtract(frozen(wallet)).compareTo(amount) < 0) {
                return Reply.fail("可提现余额不足");
            }
            wallet.addBill(wallets.nextId(), Wallets.CASH, IN_REVIEW, "提现", amount.negate()).put("cardNumber", card);
        }
        return Reply.ok(balance(user), "提现申请已提交");
    }

    /**
     * A recharge order of the amount (RechargeRes), unpaid, with the order info Alipay is asked to pay; the
     * wallet's Alipay notice (WalletEndpoints, alipay/notify.do) credits the balance once it is paid.
     */
    private Reply recharge(Call call, Map<String, Object> user) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount")).setScale(2);
        } catch (ArithmeticException | NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return Reply.fail("请正确输入充值金额");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", "余额充值");
        order.put("orderType", "recharge");
        order.put("orderPrice", amount.doubleValue());
        order.put("payAmount", amount.doubleValue());
        order.put("publisherId", user.get("userId"));
        order.put("publisherName", user.get("realName"));
        order.put("publisherMobile", user.get("mobile"));
        order.put("remark", "");
        store.orders.add(order);
        store.orders.delete((String) order.get("orderId"), (String) user.get("userId"));
        String info = "partner=\"jinbang\"&out_trade_no=\"" + order.get("orderCode") + "\"&subject=\"余额充值\"&body=\"余额充值\"&total_fee=\""
                + amount.toPlainString() + "\"&notify_url=\"http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/alipay/notify.do\"";
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("balanceOrderCode", order.get("orderCode"));
        res.put("amount", amount.doubleValue());
        res.put("paymentType", 1);
        res.put("payInfo", info + "&sign=\"" + OrderEndpoints.sign(info) + "\"&sign_type=\"RSA\"");
        return Reply.ok(res, "成功");
    }
}
