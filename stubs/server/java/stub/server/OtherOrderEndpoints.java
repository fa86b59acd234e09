// Replacement backend: the other version's API (/api/..., config.ApiUrls), Order part.
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

/**
 * The other version's orders (model.OrderModel) live in the shared order store, told apart by their
 * "orderState": 11 waiting for a helper, 21 accepted, 23 at work, 12 finished, 16 rated, 17 abnormal,
 * -21/-22 help cancelled by the helper, -11 cancelled by the user, -12 cancelled unpaid by the system. "publisherId" is the user who asked for help.
 */
class OtherOrderEndpoints {
    /** The order list's tabs (type 1..4): all, under way, finished, cancelled. */
    private static final List<Integer> UNDER_WAY = Arrays.asList(11, 21, 23);
    private static final List<Integer> FINISHED = Arrays.asList(12, 16, 17);

    private final StubServer server;

    OtherOrderEndpoints(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route(StubServer.API_PORT, "/api/orders/status", server.signedIn((call, user) -> {
            Map<String, Object> order = mine(call, user);
            return order == null ? Reply.fail("订单不存在") : Reply.ok(order, "成功");
        }));
        server.route(StubServer.API_PORT, "/api/orders/addMoney", server.signedIn(this::addMoney));
        server.route(StubServer.API_PORT, "/api/orders/complain", server.signedIn(this::complain));
        server.route(StubServer.API_PORT, "/api/orders/list", server.signedIn(this::list));
    }

    /** The signed-in user's order that the call's orderCode names, or null. */
    private Map<String, Object> mine(Call call, Map<String, Object> user) {
        Map<String, Object> order = server.store.orders.byCode(call.param("orderCode"));
        return order != null && order.containsKey("orderState") && user.get("userId").equals(order.get("publisherId"))
                ? order : null;
    }

    private static int state(Map<String, Object> order) {
        return ((Number) order.get("orderState")).intValue();
    }

    /** A tip on top of the paid amount, a whole number of yuan from the user's balance, once the helper has finished (state 12). */
    private Reply addMoney(Call call, Map<String, Object> user) {
        Map<String, Object> order = mine(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        int amount;
        try {
            amount = Integer.parseInt(call.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (amount <= 0) {
            return Reply.fail("请输入正确的金额");
        }
        if (state(order) != 12) {
            return Reply.fail("订单当前状态不能追加小费");
        }
        // Paid from the user's balance (the wallet both versions share).
        if (server.store.wallets.change(user, Wallets.TRADE, "小费", BigDecimal.valueOf(-amount)) == null) {
            return Reply.fail("余额不足");
        }
        synchronized (order) {
            order.put("tip", ((Number) order.getOrDefault("tip", 0)).intValue() + amount);
        }
        return Reply.ok(order, "追加成功");
    }

    /** One complaint per order, while the helper works (23) or once finished (12). */
    private Reply complain(Call call, Map<String, Object> user) {
        Map<String, Object> order = mine(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        if (call.param("content").isEmpty()) {
            return Reply.fail("请输入投诉内容");
        }
        if (state(order) != 12 && state(order) != 23) {
            return Reply.fail("订单当前状态不能投诉");
        }
        synchronized (order) {
            if (((Number) order.getOrDefault("complainState", 0)).intValue() == 1) {
                return Reply.fail("该订单已投诉");
            }
            order.put("complainState", 1);
            order.put("complaint", call.param("content"));
        }
        return Reply.ok(null, "投诉已提交");
    }

    /** The user's orders of one tab (type 1..4), newest first, `size` a page from page 1. */
    private Reply list(Call call, Map<String, Object> user) {
        int type = number(call.param("type"), 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : server.store.orders.of((String) user.get("userId"), "publisherId", null)) {
            if (!order.containsKey("orderState")) {
                continue;
            }
            int state = state(order);
            if (type == 1 || type == 2 && UNDER_WAY.contains(state) || type == 3 && FINISHED.contains(state)
                    || type == 4 && state < 0) {
                rows.add(order);
            }
        }
        int size = Math.max(number(call.param("size"), 10), 1);
        int from = (Math.max(number(call.param("page"), 1), 1) - 1) * size;
        return Reply.ok(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())), "成功");
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
