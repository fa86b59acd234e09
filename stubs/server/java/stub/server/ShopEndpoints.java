// Replacement backend: the shop (commodities from shop.json with their stock, categories, freight), the users'
// receive addresses and coupons, the shop (item) orders kept in the order store, the upgrade packages and in-shop pay.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

/**
 * Item orders (orderType "item") live in the order store beside the others: publisherId is the buyer,
 * pickerId the supplier. orderStatus 1 unpaid, 2 paid (to ship), 3 shipped, 4 received, -1 refund asked,
 * -2 refunded / returned, -5 return asked, -6 return agreed, -7 return sent back; "isReject" marks a
 * refused return.
 */
public class ShopEndpoints {
    private final StubServer server;
    private final Orders orders;
    private final Map<String, Object> data;
    /** The commodities by itemSkuId, their stock changing with the orders. */
    private final Map<String, Map<String, Object>> skus = new LinkedHashMap<>();
    /** Each user's receive addresses, the default one marked isDefault "T". */
    private final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    /** Each user's coupon balance (yuan of shop coupons). */
    private final Map<String, Double> coupons = new HashMap<>();
    /** Each user's cash red packets (yuan), spent when paying in a shop. */
    private final Map<String, Double> cashPackets = new HashMap<>();
    private int nextAddrId = 1;
    /** The placeholder pictures served (paths). */
    private final List<String> images = new ArrayList<>();

    @SuppressWarnings("unchecked")
    ShopEndpoints(StubServer server) {
        this.server = server;
        this.orders = server.store.orders;
        this.data = StubServer.GSON.fromJson(new String(Data.bytes("shop.json"), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map<String, Object> sku : (List<Map<String, Object>>) data.get("skus")) {
            long start = System.currentTimeMillis() + ((Number) sku.remove("startsInMinutes")).longValue() * 60000L;
            sku.put("sellStartTime", time.format(new Date(start)));
            sku.put("stock", ((Number) sku.get("stock")).intValue());
            skus.put((String) sku.get("itemSkuId"), sku);
        }
        server.store.shop = this;
        placeImages(data);
        seedOrders();
    }

    /** The seeded buyer's address and paid item orders (shop.json "paidOrders"), which a supplier ships or refunds from the start command. */
    @SuppressWarnings("unchecked")
    private void seedOrders() {
        Map<String, Object> seed = (Map<String, Object>) data.get("paidOrders");
        Map<String, Object> buyer = server.store.userByPhone((String) seed.get("buyer"));
        Map<String, Object> addr = new LinkedHashMap<>((Map<String, Object>) seed.get("addr"));
        addr.put("addrId", "A" + nextAddrId++);
        addr.put("isDefault", "T");
        addresses(id(buyer)).add(addr);
        for (Object skuId : (List<Object>) seed.get("skus")) {
            orders.move(place(buyer, addr, skus.get(skuId), 1, 0, ""), 2, "已付款");
        }
    }

    /** The pictures named in shop.json ("/static/shop/item/...") become addresses of this server, each a placeholder it draws. */
    @SuppressWarnings("unchecked")
    private void placeImages(Object node) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                if (entry.getValue() instanceof String && ((String) entry.getValue()).startsWith("/static/shop/item/")) {
                    images.add((String) entry.getValue());
                    entry.setValue("http://" + StubServer.HOST + ":" + StubServer.API_PORT + entry.getValue());
                } else {
                    placeImages(entry.getValue());
                }
            }
        } else if (node instanceof List) {
            for (Object item : (List<Object>) node) {
                placeImages(item);
            }
        }
    }

    void register() {
        int api = StubServer.API_PORT;
        for (String image : images) {
            server.route(api, image, this::placeholder);
        }
        server.route(api, "/shop/item/listAdSchedule", call -> Reply.ok(Collections.singletonMap("list", data.get("banners")), "成功"));
        server.route(api, "/shop/item/listAll", this::listAll);
        server.route(api, "/shop/item/listItemClassify", this::classifies);
        server.route(api, "/shop/item/listSection", this::section);
        server.route(api, "/shop/item/detail", call -> {
            Map<String, Object> sku = skus.get(call.param("skuId"));
            return sku == null ? Reply.fail("商品不存在") : Reply.ok(Collections.singletonMap("sku", sku), "成功");
        });
        server.route(api, "/itemOrderInfo/preCreateOrder", call -> skus.containsKey(call.param("skuId"))
                ? Reply.ok(Collections.singletonMap("deliverFee", data.get("deliverFee")), "成功") : Reply.fail("商品不存在"));
        server.route(api, "/itemOrderInfo/maxCoupon", server.signedIn((call, user) ->
                Reply.ok(Collections.singletonMap("maxNum", coupons(id(user))), "成功")));
        server.route(api, "/user/addr/list", server.signedIn((call, user) ->
                Reply.ok(Collections.singletonMap("addrList", addresses(id(user))), "成功")));
        server.route(api, "/user/addr/getDefault", server.signedIn((call, user) ->
                Reply.ok(Collections.singletonMap("default", defaultAddress(id(user))), "成功")));
        server.route(api, "/user/addr/add", server.signedIn(this::saveAddress));
        server.route(api, "/user/addr/delAddr", server.signedIn(this::deleteAddress));
        server.route(api, "/user/addr/updateDefault", server.signedIn(this::setDefault));
        server.route(api, "/itemOrderInfo/createOrder", server.signedIn(this::createOrder));
        server.route(api, "/itemOrderInfo/listUserOrder", server.signedIn(this::listOrders));
        server.route(api, "/itemOrderInfo/orderDetail", server.signedIn(this::orderDetail));
        server.route(api, "/itemOrderInfo/delOrder", server.signedIn(this::deleteOrder));
        server.route(api, "/itemOrderInfo/getAddress", server.signedIn(this::returnAddress));
        server.route(api, "/itemOrderInfo/setDelivery", server.signedIn(this::sendBack));
        server.route(api, "/itemOrderInfo/getReason", server.signedIn(this::refusal));
        server.route(api, "/shop/getDiscountRatio", server.signedIn(this::discountRatio));
        server.route(api, "/upgradeOrderInfo/getPackgeInfo", server.signedIn(this::upgradePackage));
        server.route(api, "/upgradeOrderInfo/freeUp", server.signedIn(this::freeUpgrade));
        server.route(api, "/upgradeOrderInfo/createOrder", server.signedIn(this::upgradeOrder));
        server.route(api, "/shop/order/createCashOrder", server.signedIn(this::cashOrder));
    }

    /** A plain placeholder picture: one solid square, its colour told by the path. */
    private Reply placeholder(Call call) throws IOException {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.file("image/png", png.toByteArray());
    }

    private static String id(Map<String, Object> user) {
        return (String) user.get("userId");
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    private static int count(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public synchronized Map<String, Object> sku(String skuId) {
        return skus.get(skuId);
    }

    // ---- commodities

    /** Flash-sale ("buy", paged by pageNumber/pageSize) or nearby ("near", all) commodities. */
    private synchronized Reply listAll(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> sku : skus.values()) {
            if (call.param("type").equals(sku.get("type"))) {
                list.add(sku);
            }
        }
        if ("buy".equals(call.param("type"))) {
            list = page(list, count(call.param("pageNumber"), 1), count(call.param("pageSize"), 10));
        }
        return Reply.ok(Collections.singletonMap("listAll", list), "成功");
    }

    private static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())));
    }

    /** Type "1": the categories; "0": the promotion tabs. */
    @SuppressWarnings("unchecked")
    private Reply classifies(Call call) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map<String, Object> tab : (List<Map<String, Object>>) data.get("0".equals(call.param("type")) ? "promotions" : "classifies")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("classifyId", tab.get("classifyId"));
            row.put("classifyName", tab.get("classifyName"));
            tabs.add(row);
        }
        return Reply.ok(Collections.singletonMap("list", tabs), "成功");
    }

    /** The commodities of a category ("classify", data = classifyId) or of a promotion tab ("coupon", data = its index). */
    @SuppressWarnings("unchecked")
    private synchronized Reply section(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        if ("coupon".equals(call.param("type"))) {
            List<Map<String, Object>> promotions = (List<Map<String, Object>>) data.get("promotions");
            int index = count(call.param("data"), -1);
            if (index < 0 || index >= promotions.size()) {
                return Reply.fail("专区不存在");
            }
            for (Object skuId : (List<Object>) promotions.get(index).get("skuIds")) {
                list.add(skus.get(skuId));
            }
        } else {
            for (Map<String, Object> sku : skus.values()) {
                if (call.param("data").equals(sku.get("classifyId"))) {
                    list.add(sku);
                }
            }
        }
        return Reply.ok(Collections.singletonMap("listAll", page(list, count(call.param("pn"), 1), count(call.param("ps"), 10))), "成功");
    }

    // ---- coupons

    /** The user's coupon balance; a new user starts with shop.json's couponsPerUser. */
    public synchronized double coupons(String userId) {
        return coupons.computeIfAbsent(userId, k -> number(data.get("couponsPerUser")));
    }

    // ---- addresses

    public synchronized List<Map<String, Object>> addresses(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private synchronized Map<String, Object> defaultAddress(String userId) {
        for (Map<String, Object> addr : addresses(userId)) {
            if ("T".equals(addr.get("isDefault"))) {
                return addr;
            }
        }
        return null;
    }

    private synchronized Map<String, Object> address(String userId, String addrId) {
        for (Map<String, Object> addr : addresses(userId)) {
            if (addr.get("addrId").equals(addrId)) {
                return addr;
            }
        }
        return null;
    }

    /** Adds an address (the user's first becomes the default) or, with addrId, edits it. */
    private synchronized Reply saveAddress(Call call, Map<String, Object> user) {
        String mobile = call.param("mobile");
        if (call.param("receiverName").isEmpty() || mobile.length() != 11 || call.param("regionLocation").isEmpty()
                || call.param("addrDetail").isEmpty()) {
            return Reply.fail("请填写完整的收货信息");
        }
        Map<String, Object> addr = call.param("addrId").isEmpty() ? null : address(id(user), call.param("addrId"));
        if (addr == null && !call.param("addrId").isEmpty()) {
            return Reply.fail("地址不存在");
        }
        if (addr == null) {
            addr = new LinkedHashMap<>();
            addr.put("addrId", "A" + nextAddrId++);
            addr.put("isDefault", addresses(id(user)).isEmpty() ? "T" : "F");
            addresses(id(user)).add(addr);
        }
        for (String field : new String[]{"receiverName", "receiverSex", "mobile", "regionLocation", "addrDetail"}) {
            addr.put(field, call.param(field));
        }
        return Reply.ok(Collections.singletonMap("addr", addr), "保存成功");
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private synchronized Reply deleteAddress(Call call, Map<String, Object> user) {
        Map<String, Object> addr = address(id(user), call.param("id"));
        if (addr == null) {
            return Reply.fail("地址不存在");
        }
        List<Map<String, Object>> list = addresses(id(user));
        list.remove(addr);
        if ("T".equals(addr.get("isDefault")) && !list.isEmpty()) {
            list.get(0).put("isDefault", "T");
        }
        return Reply.ok(null, "删除成功");
    }

    private synchronized Reply setDefault(Call call, Map<String, Object> user) {
        Map<String, Object> addr = address(id(user), call.param("id"));
        if (addr == null) {
            return Reply.fail("地址不存在");
        }
        for (Map<String, Object> other : addresses(id(user))) {
            other.put("isDefault", other == addr ? "T" : "F");
        }
        return Reply.ok(null, "设置成功");
    }

    // ---- item orders

    /**
     * The buyer orders one commodity: the quantity within the stock and the commodity's limit, the freight
     * by the rules on the goods' total, coupons (when used) up to couponRatio per piece and the user's
     * balance. The stock and the coupons are taken at once; the order waits unpaid.
     */
    @SuppressWarnings("unchecked")
    private Reply createOrder(Call call, Map<String, Object> user) {
        JsonObject json;
        try {
            json = new JsonParser().parse(call.param("jsonOrderInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("订单格式不正确");
        }
        Map<String, Object> addr = address(id(user), text(json, "addrId"));
        JsonArray items = json.has("itemList") ? json.getAsJsonArray("itemList") : new JsonArray();
        if (addr == null) {
            return Reply.fail("请选择收货地址");
        }
        if (items.size() != 1 || !id(user).equals(text(json, "buyerId"))) {
            return Reply.fail("订单格式不正确");
        }
        JsonObject item = items.get(0).getAsJsonObject();
        int quantity = item.has("buyNumber") ? item.get("buyNumber").getAsInt() : 0;
        synchronized (this) {
            Map<String, Object> sku = skus.get(text(item, "itemSkuId"));
            if (sku == null) {
                return Reply.fail("商品不存在");
            }
            int stock = ((Number) sku.get("stock")).intValue();
            if (quantity < 1 || quantity > number(sku.get("maxBuy"))) {
                return Reply.fail("购买数量超出限购");
            }
            if (quantity > stock) {
                return Reply.fail("库存不足");
            }
            double coupon = "T".equals(text(json, "isUseCoupon"))
                    ? Math.min(number(sku.get("couponRatio")) * quantity, coupons(id(user))) : 0;
            coupons.put(id(user), coupons(id(user)) - coupon);
            return Reply.ok(Collections.singletonMap("orderInfo", shown(place(user, addr, sku, quantity, coupon, text(json, "remark")))), "下单成功");
        }
    }

    /** An item order of the user for the goods, unpaid; their stock is taken. */
    private synchronized Map<String, Object> place(Map<String, Object> user, Map<String, Object> addr, Map<String, Object> sku, int quantity,
                                                   double coupon, String remark) {
        double goods = Math.round(quantity * number(sku.get("sellPrice")) * 100) / 100.0;
        Map<String, Object> rules = (Map<String, Object>) data.get("deliverFee");
        double freight = goods > number(rules.get("freeAmount")) ? 0
                : goods < number(rules.get("preferentialAmount")) ? number(rules.get("fee")) : number(rules.get("discount"));
        sku.put("stock", ((Number) sku.get("stock")).intValue() - quantity);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("itemSkuId", sku.get("itemSkuId"));
        line.put("buyNumber", quantity);
        line.put("itemPrice", sku.get("sellPrice"));
        line.put("payAmount", goods);
        line.put("itemSku", sku);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", sku.get("name"));
        order.put("orderType", "item");
        order.put("publisherId", id(user));
        order.put("pickerId", sku.get("suppliersId"));
        order.put("orderPrice", goods + freight);
        order.put("freight", freight);
        order.put("dctAmount", coupon);
        order.put("payAmount", Math.round((goods + freight - coupon) * 100) / 100.0);
        order.put("remark", remark);
        order.put("userAddr", new LinkedHashMap<>(addr));
        order.put("detailList", Collections.singletonList(line));
        orders.add(order);
        line.put("orderId", order.get("orderId"));
        return order;
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The buyer's item orders, newest first (pn/ps paged as the list asks: `start` rows skipped). */
    private Reply listOrders(Call call, Map<String, Object> user) {
        List<Map<String, Object>> all = orders.items(id(user));
        int start = Math.max(0, count(call.param("start"), 0));
        int size = count(call.param("ps"), 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()))) {
            rows.add(shown(order));
        }
        return Reply.envelope(true, Collections.singletonMap("orderList", rows), "成功", null, all.size(),
                (all.size() + size - 1) / Math.max(size, 1));
    }

    /** The order as the app reads it (MsOrderInfo): its status a text of a whole number. */
    private static Map<String, Object> shown(Map<String, Object> order) {
        Map<String, Object> copy = new LinkedHashMap<>(order);
        copy.put("orderStatus", String.valueOf(Orders.status(order)));
        return copy;
    }

    private Map<String, Object> own(Call call, Map<String, Object> user) {
        Map<String, Object> order = orders.get(call.param("orderId"));
        return order != null && "item".equals(order.get("orderType")) && id(user).equals(order.get("publisherId")) ? order : null;
    }

    /** One item order with its address, line, commodity and delivery (MsOrderDetail). */
    @SuppressWarnings("unchecked")
    private Reply orderDetail(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> line = ((List<Map<String, Object>>) order.get("detailList")).get(0);
        Map<String, Object> delivery = new LinkedHashMap<>();
        delivery.put("expressName", order.get("expressName"));
        delivery.put("expressCode", order.get("expressCode"));
        delivery.put("isSend", Orders.status(order) >= 3 || order.get("expressCode") != null ? "T" : "F");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("orderInfo", shown(order));
        detail.put("deliveryForm", delivery);
        detail.put("orderItem", Collections.singletonMap("buyNumber", line.get("buyNumber")));
        detail.put("userAddr", order.get("userAddr"));
        detail.put("itemSkuInfo", line.get("itemSku"));
        detail.put("isReject", Boolean.TRUE.equals(order.get("isReject")));
        return Reply.ok(Collections.singletonMap("orderDetail", detail), "成功");
    }

    /** Closed and finished item orders leave the buyer's history; running ones stay. */
    private Reply deleteOrder(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        int status = Orders.status(order);
        if (status != 4 && status != -2 && status != -3 && status != -4) {
            return Reply.fail("进行中的订单不能删除");
        }
        orders.delete(call.param("orderId"), id(user));
        return Reply.ok(null, "删除成功");
    }

    /** Where the goods of an order go back: its supplier's return address (ShopInfo). */
    @SuppressWarnings("unchecked")
    private Reply returnAddress(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user);
        Map<String, Object> suppliers = (Map<String, Object>) data.get("suppliers");
        return order == null ? Reply.fail("订单不存在") : Reply.ok(Collections.singletonMap("Address", suppliers.get(order.get("pickerId"))), "成功");
    }

    /** The buyer sends the goods of an agreed return back (-6 to -7) with the express company and number. */
    private Reply sendBack(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        synchronized (orders) {
            if (Orders.status(order) != -6 || call.param("expressName").isEmpty() || call.param("expressCode").isEmpty()) {
                return Reply.fail(Orders.status(order) != -6 ? "订单当前状态不能填写退货物流" : "请填写完整的物流信息");
            }
            order.put("expressName", call.param("expressName"));
            order.put("expressCode", call.param("expressCode"));
            orders.move(order, -7, "买家已寄回商品");
            return Reply.ok(null, "提交成功");
        }
    }

    /** Why the supplier refused the order's return. */
    private Reply refusal(Call call, Map<String, Object> user) {
        Map<String, Object> order = own(call, user);
        if (order == null || !Boolean.TRUE.equals(order.get("isReject"))) {
            return Reply.fail(order == null ? "订单不存在" : "退货未被拒绝");
        }
        return Reply.ok(Collections.singletonMap("reason", Collections.singletonMap("rejectResaon", order.get("rejectReason"))), "成功");
    }

    // ---- paying in a shop

    /** The user's cash red packets; a new user starts with shop.json's cashPacketsPerUser. */
    public synchronized double cashPackets(String userId) {
        return cashPackets.computeIfAbsent(userId, k -> number(data.get("cashPacketsPerUser")));
    }

    /** The shop's discount ratios and the user's cash red packets (Coupon) to pay with. */
    private Reply discountRatio(Call call, Map<String, Object> user) {
        if (call.param("shopId").isEmpty()) {
            return Reply.fail("门店不存在");
        }
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("couponId", "cash-" + id(user));
        coupon.put("itemType", "xjhb");
        coupon.put("num", cashPackets(id(user)));
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("ratios", data.get("discountRatio"));
        entities.put("coupon", coupon);
        return Reply.ok(entities, "成功");
    }

    /**
     * A bill paid in a shop: the red packets used (at most the ratios' share of the bill and what the
     * user holds) are taken off the price; the order waits unpaid.
     */
    @SuppressWarnings("unchecked")
    private Reply cashOrder(Call call, Map<String, Object> user) {
        JsonObject json;
        double price;
        try {
            json = new JsonParser().parse(call.param("orderStr")).getAsJsonObject();
            price = Double.parseDouble(text(json, "orderPrice"));
        } catch (RuntimeException e) {
            return Reply.fail("订单格式不正确");
        }
        if (text(json, "shopId").isEmpty() || price <= 0) {
            return Reply.fail("请输入正确的消费金额");
        }
        double used = 0;
        for (JsonElement item : json.has("ddctList") ? json.getAsJsonArray("ddctList") : new JsonArray()) {
            used += Double.parseDouble(text(item.getAsJsonObject(), "ddctAmount"));
        }
        Map<String, Object> ratios = (Map<String, Object>) data.get("discountRatio");
        double cap = price * (number(ratios.get("platformReturn")) + number(ratios.get("merchantDiscount"))) / 100;
        synchronized (this) {
            if (used < 0 || used > cashPackets(id(user)) + 0.005 || used > cap + 0.005) {
                return Reply.fail("红包抵扣金额不正确");
            }
            cashPackets.put(id(user), cashPackets(id(user)) - used);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderName", "到店付");
            order.put("orderType", "cash");
            order.put("publisherId", id(user));
            order.put("pickerId", text(json, "shopId"));
            order.put("orderPrice", price);
            order.put("payAmount", Math.round((price - used) * 100) / 100.0);
            order.put("dctAmount", used);
            orders.add(order);
            return Reply.ok(Collections.singletonMap("orderInfo", order), "下单成功");
        }
    }

    // ---- upgrading to brand partner / VIP

    /**
     * The package the inviter (by mobile) offers: a brand partner (agentCategory 4) invites to the free
     * VIP package ("4-noitem", vipStatus true); anyone else to the paid brand partner package.
     */
    @SuppressWarnings("unchecked")
    private Reply upgradePackage(Call call, Map<String, Object> user) {
        Map<String, Object> inviter = server.store.userByPhone(call.param("mobile"));
        if (inviter == null || inviter == user) {
            return Reply.fail(inviter == null ? "邀请人手机号未注册" : "不能填写自己的手机号");
        }
        boolean vip = ((Number) inviter.get("agentCategory")).intValue() == 4;
        Map<String, Object> offered = null;
        for (Map<String, Object> pack : (List<Map<String, Object>>) data.get("packages")) {
            if (vip == "4-noitem".equals(pack.get("packgeAgentType"))) {
                offered = new LinkedHashMap<>(pack);
            }
        }
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("goodsList", StubServer.GSON.toJson(offered.remove("goodsList")));
        goods.put("goodspackge", StubServer.GSON.toJson(offered));
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("vipStatus", vip);
        entities.put("goodsPackge", goods);
        return Reply.ok(entities, "成功");
    }

    /** The upgrade form as the app sends it: the fields of its request parameters (urlParams). */
    private static JsonObject upgradeForm(Call call) {
        JsonObject json = new JsonParser().parse(call.param("upgradeJson")).getAsJsonObject();
        return json.has("urlParams") ? json.getAsJsonObject("urlParams") : json;
    }

    /** A user invited by a brand partner becomes a VIP for free. */
    private Reply freeUpgrade(Call call, Map<String, Object> user) {
        JsonObject form;
        try {
            form = upgradeForm(call);
        } catch (RuntimeException e) {
            return Reply.fail("升级信息格式不正确");
        }
        Map<String, Object> inviter = server.store.userByPhone(text(form, "inviterMobile"));
        if (inviter == null || ((Number) inviter.get("agentCategory")).intValue() != 4 || text(form, "agentName").isEmpty()) {
            return Reply.fail(inviter == null || text(form, "agentName").isEmpty() ? "升级信息不完整" : "邀请人不能免费升级");
        }
        synchronized (server.store) {
            user.put("vipStatus", true);
            user.put("upgradeInfo", StubServer.GSON.toJson(form));
        }
        return Reply.ok(null, "升级成功");
    }

    /** The brand partner package ordered, to be paid (once paid the buyer becomes a brand partner, agentCategory 4). */
    @SuppressWarnings("unchecked")
    private Reply upgradeOrder(Call call, Map<String, Object> user) {
        JsonObject form;
        try {
            form = upgradeForm(call);
        } catch (RuntimeException e) {
            return Reply.fail("升级信息格式不正确");
        }
        if (server.store.userByPhone(text(form, "inviterMobile")) == null || text(form, "agentName").isEmpty()
                || text(form, "takeDeliveryAddress").isEmpty()) {
            return Reply.fail("升级信息不完整");
        }
        Map<String, Object> pack = ((List<Map<String, Object>>) data.get("packages")).get(0);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", pack.get("name"));
        order.put("orderType", "upgrade");
        order.put("publisherId", id(user));
        order.put("orderPrice", pack.get("price"));
        order.put("payAmount", pack.get("price"));
        order.put("remark", StubServer.GSON.toJson(form));
        orders.add(order);
        return Reply.ok(Collections.singletonMap("order", order), "下单成功");
    }
}
