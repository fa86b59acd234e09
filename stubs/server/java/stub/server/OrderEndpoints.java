// Replacement backend: the order endpoints (lists, states, refunds, rating, price) and the pay providers' order signing.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class OrderEndpoints {
    /** The key the replacement signs pay orders with (the pay providers' merchant key stands here). */
    private static final byte[] SIGN_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private final StubServer server;
    private final Store store;
    private final Orders orders;

    OrderEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.orders = server.store.orders;
        seed();
    }

    /**
     * A buyer and a seller who can log in (orders.json: phone, password, position), with orders between them in
     * several states, and a buyer with one running order of the seller, for runs of the start command (the app
     * itself creates no service order).
     */
    @SuppressWarnings("unchecked")
    private void seed() {
        Map<String, Object> data = StubServer.GSON.fromJson(new String(Data.bytes("orders.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> seed : (List<Map<String, Object>>) data.get("users")) {
            Map<String, Object> user = store.addUser((String) seed.get("phone"), md5((String) seed.get("password")), null);
            user.put("realName", seed.get("realName"));
            user.put("gender", ((Number) seed.get("gender")).intValue());
            user.put("staffLat", seed.get("lat"));
            user.put("staffLon", seed.get("lng"));
            ids.add((String) user.get("userId"));
        }
        List<Map<String, Object>> services = (List<Map<String, Object>>) data.get("services");
        for (Map<String, Object> seed : (List<Map<String, Object>>) data.get("orders")) {
            double price = ((Number) seed.get("price")).doubleValue();
            Map<String, Object> order;
            if (seed.containsKey("shop")) {
                order = new LinkedHashMap<>();
                order.put("orderName", ((Map<String, Object>) data.get("shop")).get("shopName"));
                order.put("orderType", "bd");
                order.put("orderPrice", price);
                order.put("freight", seed.get("freight"));
                order.put("payAmount", price + ((Number) seed.get("freight")).doubleValue());
                order.put("publisherId", ids.get(0));
                order.put("pickerId", ids.get(1));
                order.put("shop", data.get("shop"));
                order.put("userAddr", data.get("receiver"));
                order.put("orderDetailList", data.get("goods"));
                orders.add(order);
            } else {
                Map<String, Object> service = new LinkedHashMap<>(services.get(((Number) seed.get("service")).intValue()));
                order = orders.addServiceOrder(ids.get(((Number) seed.getOrDefault("buyer", 0)).intValue()), ids.get(1), service, price);
                order.put("cancelReason", seed.get("cancelReason"));
            }
            order.put("orderStatus", ((Number) seed.get("status")).intValue());
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void register() {
        int api = StubServer.API_PORT;
        int jb = StubServer.JINBANG_PORT;
        server.route(api, "/orderInfo/listUserBuy", server.signedIn((call, user) -> page(call, orders.of(id(user), "publisherId", null))));
        server.route(api, "/orderInfo/listUserSell", server.signedIn((call, user) -> page(call, orders.of(id(user), "pickerId", null))));
        server.route(jb, "/jinbang/order/findByUserIdAndStatus.do", server.signedIn(this::byStatus));
        server.route(jb, "/jinbang/order/getOrder.do", server.signedIn(this::getOrder));
        server.route(jb, "/jinbang/order/getByOrderCode.do", server.signedIn(this::byCode));
        server.route(jb, "/jinbang/order/getOrderDetails.do", server.signedIn(this::records));
        server.route(api, "/orderInfo/findUserAllOrders", server.signedIn(this::serving));
        server.route(jb, "/jinbang/order/update.do", server.signedIn(this::update));
        server.route(jb, "/jinbang/order/refund.do", server.signedIn(this::refund));
        server.route(jb, "/jinbang/order/applyRefund.do", server.signedIn(this::agreeRefund));
        server.route(api, "/orderInfo/refundInSevenDay", server.signedIn(this::refuseRefund));
        server.route(jb, "/jinbang/order/updatePrice.do", server.signedIn(this::updatePrice));
        server.route(api, "/orderInfo/deleteOrder", server.signedIn(this::delete));
        server.route(api, "/service/comment/save.do", server.signedIn(this::comment));
        server.route(api, "/alipay/getOrderInfo.do", server.signedIn(this::aliPayOrder));
        server.route(api, "/pay/webchatPrePay.do", server.signedIn(this::weChatPrePay));
        server.route(api, "/shop/order/detailInfo", server.signedIn(this::shopOrder));
        server.route(api, "/shop/order/getOrderDetails", server.signedIn(this::records));
        server.route(api, "/shop/order/RefuseSendGood", server.signedIn((call, user) -> ship(call, user, -4, "卖家拒绝发货")));
        server.route(api, "/shop/order/confrimSendGood", server.signedIn((call, user) -> ship(call, user, 3, "卖家已发货")));
        server.route(api, "/shop/comment/edit", server.signedIn(this::shopComment));
        server.route(api, "/userLocation/getUserLocation", server.signedIn(this::location));
        server.route(StubServer.MSG_PORT, "/msg_handler/messageHandle/push.do", server.signedIn(this::takeDemand));
    }

    private static String id(Map<String, Object> user) {
        return (String) user.get("userId");
    }

    /** One page of a list: page `pn` of `ps` rows where the request gives them, else `start` rows skipped and at most `limit`; `total` all rows. */
    private static Reply page(Call call, List<Map<String, Object>> all) {
        int size = number(call.param(call.params.containsKey("ps") ? "ps" : "limit"), 10);
        int start = call.params.containsKey("pn") ? (number(call.param("pn"), 1) - 1) * size : number(call.param("start"), 0);
        List<Map<String, Object>> rows = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return Reply.envelope(true, Collections.singletonMap("orderInfos", rows), "成功", null, all.size(),
                (all.size() + size - 1) / Math.max(size, 1));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The order of the request when the user is on the given side of it ("publisherId", "pickerId", or null for either). */
    private Map<String, Object> own(Call call, Map<String, Object> user, String side) {
        Map<String, Object> order = orders.get(call.param("orderId"));
        if (order == null) {
            return null;
        }
        boolean buyer = id(user).equals(order.get("publisherId"));
        boolean seller = id(user).equals(order.get("pickerId"));
        if (side == null ? buyer || seller : "publisherId".equals(side) ? buyer : seller) {
            return order;
        }
        return null;
    }

    private Reply byStatus(Call call, Map<String, Object> user) {
        String side = call.params.containsKey("pickerId") ? "pickerId" : "publisherId";
        if (!id(user).equals(call.param(side))) {
            return Reply.fail("只能查看自己的订单");
        }
        String status = call.param("orderStatus");
        List<Map<String, Object>> found = orders.of(id(user), side, status.isEmpty() ? null : number(status, 0));
        found.removeIf(order -> !"pe".equals(order.get("orderType"))); // the lists it serves read service orders alone
        return page(call, found);
    }

    private Reply getOrder(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, null);
        return order == null ? Reply.fail("订单不存在") : Reply.ok(Collections.singletonMap("orderInfo", order), "成功");
    }

    /** The order's status records, the same for buyer and seller (orderCategory 1 or 0). */
    private Reply records(Call call, Map<String, Object> user) {
        return own(call, user, null) == null ? Reply.fail("订单不存在")
                : Reply.ok(Collections.singletonMap("orderDetails", orders.records(call.param("orderId"))), "成功");
    }

    private Reply byCode(Call call, Map<String, Object> user) {
        Map<String, Object> order = orders.byCode(call.param("orderCode"));
        boolean party = order != null && (id(user).equals(order.get("publisherId")) || id(user).equals(order.get("pickerId")));
        return party ? Reply.ok(Collections.singletonMap("orderInfo", order), "成功") : Reply.fail("订单不存在");
    }

    /** The user's orders still running (unpaid, paid, in service, refunding), bought and sold: their codes and sellers. */
    private Reply serving(Call call, Map<String, Object> user) {
        List<Map<String, Object>> running = new ArrayList<>();
        List<Map<String, Object>> mine = orders.of(id(user), "publisherId", null);
        mine.addAll(orders.of(id(user), "pickerId", null));
        for (Map<String, Object> order : mine) {
            int status = Orders.status(order);
            if (status == 1 || status == 2 || status == 3 || status == -1) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("sellerId", order.get("pickerId"));
                row.put("orderCode", order.get("orderCode"));
                running.add(row);
            }
        }
        return Reply.ok(Collections.singletonMap("orderList", running), "成功");
    }

    /**
     * The buyer's moves: pay (1 to 3; a shop or item order waits for shipping at 2), cancel (1 to -3),
     * finish or confirm receipt (2/3 to 4; a shop item whose return is asked for, -5 to 4).
     */
    private Reply update(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, "publisherId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        synchronized (orders) {
            int from = Orders.status(order);
            int to = number(call.param("orderStatus"), 0);
            boolean shop = String.valueOf(order.get("orderType")).contains("bd") || "item".equals(order.get("orderType"));
            if (from == 1 && to == 3) {
                orders.move(order, shop ? 2 : 3, "已付款");
                if ("upgrade".equals(order.get("orderType"))) {
                    user.put("agentCategory", 4); // the brand partner package paid (ShopEndpoints)
                }
                return Reply.ok(Collections.singletonMap("orderInfo", order), "订单已支付");
            }
            if ((from == 1 && to == -3) || ((from == 2 || from == 3 || from == -5) && to == 4 && !(shop && from == 2))) {
                orders.move(order, to, to == 4 ? "服务已完成" : "订单已取消");
                return Reply.ok(Collections.singletonMap("orderInfo", order), "订单已更新");
            }
            return Reply.fail("订单当前状态不能进行此操作");
        }
    }

    /** The buyer asks for a refund of a paid order (2/3 to -1; a shipped shop item goes back: 3 to -5). */
    private Reply refund(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, "publisherId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        synchronized (orders) {
            int from = Orders.status(order);
            if ((from != 2 && from != 3) || number(call.param("orderStatus"), 0) != -1) {
                return Reply.fail("订单当前状态不能申请退款");
            }
            boolean itemReturn = from == 3 && "item".equals(order.get("orderType"));
            order.put("cancelReason", call.param("cancelReason"));
            orders.move(order, itemReturn ? -5 : -1, itemReturn ? "买家申请退货" : "买家申请退款");
            return Reply.ok(null, "退款申请已提交");
        }
    }

    /** The seller agrees to a refund asked for (-1 to -2). */
    private Reply agreeRefund(Call call, Map<String, Object> user) {
        return answerRefund(call, user, -2, "退款成功", "卖家同意退款");
    }

    /** The seller refuses a refund asked for (-1 to 6). */
    private Reply refuseRefund(Call call, Map<String, Object> user) {
        return answerRefund(call, user, 6, "已拒绝退款", "卖家拒绝退款");
    }

    private Reply answerRefund(Call call, Map<String, Object> user, int to, String msg, String title) {
        Map<String, Object> order = own(call, user, "pickerId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        synchronized (orders) {
            if (Orders.status(order) != -1) {
                return Reply.fail("订单没有待处理的退款申请");
            }
            order.put("applyCancelReason", call.param("applyCancelReason"));
            orders.move(order, to, title);
            return Reply.ok(null, msg);
        }
    }

    /** The seller changes the price of an unpaid order. */
    private Reply updatePrice(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, "pickerId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        double price;
        try {
            price = Double.parseDouble(call.param("orderPrice"));
        } catch (NumberFormatException e) {
            return Reply.fail("价格格式不正确");
        }
        synchronized (orders) {
            if (Orders.status(order) != 1 || price <= 0) {
                return Reply.fail(price <= 0 ? "价格必须大于0" : "只能修改待付款订单的价格");
            }
            order.put("orderPrice", price);
            order.put("payAmount", price);
            orders.push(order, "8");
            return Reply.ok(null, "修改价格成功");
        }
    }

    /** Finished, refunded, cancelled and refused orders leave the user's own lists. */
    private Reply delete(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, null);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        int status = Orders.status(order);
        if (status != 4 && status != 5 && status != -2 && status != -3 && status != -4) {
            return Reply.fail("进行中的订单不能删除");
        }
        orders.delete(call.param("orderId"), id(user));
        return Reply.ok(null, "删除成功");
    }

    /** The buyer rates a finished order (4 to 5). */
    private Reply comment(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, "publisherId");
        if (order == null || !id(user).equals(call.param("reviewerId"))) {
            return Reply.fail("只能评价自己购买的订单");
        }
        int star = number(call.param("starLevel"), 0);
        synchronized (orders) {
            if (Orders.status(order) != 4 || star < 1 || star > 5) {
                return Reply.fail(star < 1 || star > 5 ? "评分须为1到5星" : "订单当前状态不能评价");
            }
            orders.move(order, 5, "买家已评价");
            order.put("starLevel", star);
            order.put("comment", call.param("content"));
            return Reply.ok(null, "评价成功");
        }
    }

    /** A shop order with its receiver's address and goods (BdOrder). */
    private Reply shopOrder(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, null);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> bdOrder = new LinkedHashMap<>();
        bdOrder.put("orderInfo", order);
        bdOrder.put("userAddr", order.get("userAddr"));
        bdOrder.put("orderDetailList", order.get("orderDetailList"));
        return Reply.ok(Collections.singletonMap("orderInfo", bdOrder), "成功");
    }

    /** The shop refuses (-4) or ships (3) a paid shop order waiting for shipping (2). */
    private Reply ship(Call call, Map<String, Object> user, int to, String title) {
        Map<String, Object> order = own(call, user, "pickerId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        synchronized (orders) {
            if (Orders.status(order) != 2) {
                return Reply.fail("订单不是待发货状态");
            }
            orders.move(order, to, title);
            return Reply.ok(null, "操作成功");
        }
    }

    /** The buyer rates a received shop order (4 to 5). */
    private Reply shopComment(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, "publisherId");
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        int score = number(call.param("score"), 0);
        synchronized (orders) {
            if (Orders.status(order) != 4 || score < 1 || score > 5) {
                return Reply.fail(score < 1 || score > 5 ? "评分须为1到5星" : "订单当前状态不能评价");
            }
            orders.move(order, 5, "买家已评价");
            order.put("starLevel", score);
            order.put("comment", call.param("commentContent"));
            return Reply.ok(null, "评价成功");
        }
    }

    /** The order to pay: the buyer's unpaid order with this code, at its price. */
    private Map<String, Object> payable(Call call, Map<String, Object> user) {
        Map<String, Object> order = orders.byCode(call.param("outTradeNo"));
        if (order == null || !id(user).equals(order.get("publisherId")) || Orders.status(order) != 1) {
            return null;
        }
        try {
            double price = Double.parseDouble(call.param("price"));
            return Math.abs(price - ((Number) order.get("payAmount")).doubleValue()) < 0.005 ? order : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Alipay: the signed order info, read at the top level {success, orderInfo, sign}. */
    private Reply aliPayOrder(Call call, Map<String, Object> user) {
        Map<String, Object> json = new LinkedHashMap<>();
        Map<String, Object> order = payable(call, user);
        json.put("success", order != null);
        if (order == null) {
            json.put("msg", "订单不能支付");
        } else {
            String info = "partner=\"jinbang\"&out_trade_no=\"" + order.get("orderCode") + "\"&subject=\""
                    + call.param("subject") + "\"&body=\"" + call.param("body") + "\"&total_fee=\"" + call.param("price") + "\"&notify_url=\"http://"
                    + StubServer.HOST + ":" + StubServer.API_PORT + "/alipay/notify.do\"";
            json.put("orderInfo", info);
            json.put("sign", sign(info));
        }
        return raw(json);
    }

    /** WeChat: the signed prepay request, read at the top level {success, result: {...}}. */
    private Reply weChatPrePay(Call call, Map<String, Object> user) {
        Map<String, Object> json = new LinkedHashMap<>();
        Map<String, Object> order = payable(call, user);
        json.put("success", order != null);
        if (order == null) {
            json.put("msg", "订单不能支付");
        } else {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("appid", "YOUR_WECHAT_APP_ID");
            result.put("partnerid", "jinbang");
            // The prepay id is built from the order code in this stub, whereas a real WeChat
            // prepay id is issued by WeChat's unified order request, so the WeChat app would not
            // recognise this one.
            result.put("prepayid", "wx" + order.get("orderCode"));
            result.put("package", "Sign=WXPay");
            result.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The signed text is the map's toString form, such as "{appid=..., partnerid=...,
            // ...}" in insertion order, not WeChat's sorted key=value&... string with the API key
            // appended as a real app payment sign uses.
            result.put("sign", sign(result.toString()));
            json.put("result", result);
        }
        return raw(json);
    }

    /**
     * Signs with HMAC-SHA256 under SIGN_KEY, a random key made anew at each start, and returns the
     * MAC in Base64. The pay providers check a merchant's signature differently: Alipay expects
     * RSA over the order string, and WeChat a digest of the sorted key=value pairs with the
     * merchant's API key. Their SDKs would therefore not accept a signature made here.
     */
    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply raw(Map<String, Object> json) {
        return new Reply(200, "application/json;charset=UTF-8", StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A helper takes a demand pushed to it: the demand's owner is told with a push of the response's
     * type ("6"), carrying the demand (with the helper's profile) as JSON text.
     */
    private Reply takeDemand(Call call, Map<String, Object> user) {
        JsonObject response;
        JsonObject demand;
        try {
            response = new JsonParser().parse(call.param("message")).getAsJsonObject();
            demand = new JsonParser().parse(response.get("message").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("消息格式不正确");
        }
        String owner = response.has("userId") ? response.get("userId").getAsString() : "";
        if (store.userById(owner) == null || !demand.has("publisherId") || !owner.equals(demand.get("publisherId").getAsString())) {
            return Reply.fail("需求不存在");
        }
        if (owner.equals(id(user))) {
            return Reply.fail("不能接自己的需求");
        }
        if (!demand.has("endTime") || demand.get("endTime").getAsLong() < System.currentTimeMillis()) {
            return Reply.fail("需求已过期");
        }
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("pushType", response.has("type") ? response.get("type").getAsString() : "6");
        push.put("requirement", demand.toString());
        Push.toUser(owner, StubServer.GSON.toJson(push));
        return Reply.ok(Collections.singletonMap("key", true), "接单成功，已通知对方");
    }

    /** Where the other party of the user's order last was (its reported position). */
    private Reply location(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user, null);
        String target = call.param("targetId");
        if (order == null || !(target.equals(order.get("publisherId")) || target.equals(order.get("pickerId")))) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> other = store.userById(target);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("latitude", String.valueOf(other.get("staffLat")));
        location.put("longitude", String.valueOf(other.get("staffLon")));
        return Reply.ok(Collections.singletonMap("location", location), "成功");
    }
}
