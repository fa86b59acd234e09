// Replacement backend: the other version's API (/api/..., config.ApiUrls), Need part: helpers found for a typed
// need, a need posted as an order that waits for a helper (the helpers told of it, those who accepted), and the
// waiting order cancelled. The orders are the shared store's orders; a helper accepting is accept(), beginning and finishing work(), which the
// helper's own phone would call.
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

public class OtherNeedEndpoints {
    /** The order states the other version reads (OrderModel.orderState): waiting for a helper, accepted, at work, finished, cancelled by the user. */
    public static final int WAITING = 11, ACCEPTED = 21, AT_WORK = 23, FINISHED = 12, CANCELLED = -11;
    /** The error code of a tip the user's balance can't cover. */
    static final String BALANCE_SHORT = "40001";
    /** The need's fields the order keeps, as the app posts them (NeedModel). */
    private static final List<String> TEXT = Arrays.asList("userNeedy", "userNeedyEx", "audioPath", "where", "cityName", "areaName", "staffId");
    private static final List<String> WHOLE = Arrays.asList("needyType", "needyCatalog", "speechLong", "tip", "insurance");
    private static final List<String> DECIMAL = Arrays.asList("paidAmount", "userLat", "userLon");

    private final StubServer server;
    private final Store store;

    OtherNeedEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        store.needs = this;
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/api/servants/search", call -> search(call.param("cityName"), call.param("text")));
        server.route(api, "/api/needs/submit", server.signedIn(this::submit));
        server.route(api, "/api/orders/submit", server.signedIn(this::submit));
        server.route(api, "/api/orders/acceptNumber", server.signedIn(this::acceptNumber));
        server.route(api, "/api/orders/cancel", server.signedIn(this::cancel));
    }

    /** Helpers (ServantModel) of the city whose service the text names, or whose service's words hold the text. */
    private Reply search(String cityName, String text) {
        if (text.isEmpty()) {
            return Reply.fail("请输入求助内容");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> service : store.home.services()) {
            String name = String.valueOf(service.get("serviceName"));
            String category = String.valueOf(service.get("serviceCategoryName"));
            boolean named = text.contains(name) || text.contains(category)
                    || (name + category + service.get("serviceConent")).contains(text);
            if (named && sameCity(cityName, String.valueOf(service.get("serviceCityName")))) {
                found.add(servant(store.userById((String) service.get("publisherId")), name));
            }
        }
        return Reply.ok(found, "成功");
    }

    private static boolean sameCity(String a, String b) {
        return a.isEmpty() || a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    /** A helper as the app reads one (ServantModel). */
    private static Map<String, Object> servant(Map<String, Object> user, String skill) {
        Map<String, Object> servant = new LinkedHashMap<>();
        servant.put("staffId", user.get("userId"));
        servant.put("realName", user.get("realName"));
        servant.put("portrait", user.get("portrait"));
        servant.put("gender", user.get("gender"));
        servant.put("totalReceiveOrderNum", user.get("acceptNum"));
        servant.put("position", new double[]{((Number) user.get("staffLon")).doubleValue(), ((Number) user.get("staffLat")).doubleValue()});
        servant.put("skill", skill);
        return servant;
    }

    /**
     * Posts the need as an order waiting for a helper: the helper it names, or else the helpers it lists
     * (nearStaffs), or else those of its city, are told of it. Answers the order (OrderModel).
     */
    private Reply submit(Call call, Map<String, Object> me) {
        if (call.param("userNeedy").isEmpty()) {
            return Reply.fail("请填写求助内容");
        }
        if (!covers(me, call.param("tip"))) {
            return balanceShort();
        }
        Map<String, Object> order = new LinkedHashMap<>();
        for (String field : TEXT) {
            order.put(field, call.param(field).isEmpty() ? null : call.param(field));
        }
        for (String field : WHOLE) {
            order.put(field, (int) number(call.param(field)));
        }
        for (String field : DECIMAL) {
            order.put(field, number(call.param(field)));
        }
        List<String> told = new ArrayList<>();
        if (order.get("staffId") != null) {
            told.add((String) order.get("staffId"));
        } else if (!call.param("nearStaffs").isEmpty()) {
            List<Map<String, Object>> near = StubServer.GSON.fromJson(call.param("nearStaffs"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            for (Map<String, Object> staff : near) {
                told.add((String) staff.get("staffId"));
            }
        } else {
            for (Map<String, Object> service : store.home.services()) {
                if (sameCity(call.param("cityName"), String.valueOf(service.get("serviceCityName")))
                        && !told.contains(service.get("publisherId"))) {
                    told.add((String) service.get("publisherId"));
                }
            }
        }
        told.remove(me.get("userId"));
        order.put("orderName", order.get("userNeedy"));
        order.put("orderType", "pe");
        order.put("orderPrice", order.get("paidAmount"));
        order.put("payAmount", order.get("paidAmount"));
        order.put("publisherId", me.get("userId"));
        order.put("publisherName", me.get("realName"));
        order.put("publisherMobile", me.get("mobile"));
        order.put("orderState", WAITING);
        order.put("told", told);
        order.put("acceptedBy", new ArrayList<String>());
        return Reply.ok(view(store.orders.add(order)), "求助已发出");
    }

    /** How many helpers were told of the user's order and how many accepted, and the order (its state). */
    private Reply acceptNumber(Call call, Map<String, Object> me) {
        Map<String, Object> order = mine(call.param("orderCode"), me);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (order) {
            answer.put("noticeNumber", ((List<?>) order.get("told")).size());
            answer.put("acceptNumber", ((List<?>) order.get("acceptedBy")).size());
            answer.put("order", view(order));
        }
        return Reply.ok(answer, "成功");
    }

    /**
     * Cancels the user's order while it waits for a helper or the helper accepted it and has not begun (the in-service
     * screen offers that); to post it again with a tip, the balance must cover the tip.
     */
    private Reply cancel(Call call, Map<String, Object> me) {
        Map<String, Object> order = mine(call.param("orderCode"), me);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        if (!covers(me, call.param("tip"))) {
            return balanceShort();
        }
        synchronized (order) {
            if ((int) order.get("orderState") != WAITING && (int) order.get("orderState") != ACCEPTED) {
                return Reply.fail("帮助已开始，不能取消");
            }
            order.put("orderState", CANCELLED);
        }
        store.orders.move(order, -3, "订单已取消");
        return Reply.ok(null, "已取消");
    }

    /** A helper told of the order accepts it (the helper's own phone would send this); false when it no longer waits. */
    public boolean accept(String orderCode, String helperId) {
        Map<String, Object> order = store.orders.byCode(orderCode);
        Map<String, Object> helper = store.userById(helperId);
        synchronized (order) {
            if ((int) order.get("orderState") != WAITING || !((List<?>) order.get("told")).contains(helperId)) {
                return false;
            }
            @SuppressWarnings("unchecked")
            List<String> accepted = (List<String>) order.get("acceptedBy");
            accepted.add(helperId);
            order.put("orderState", ACCEPTED);
            order.put("staffId", helperId);
            order.put("pickerId", helperId);
            order.put("pickerName", helper.get("realName"));
            order.put("staffLat", helper.get("staffLat"));
            order.put("staffLon", helper.get("staffLon"));
        }
        store.orders.move(order, Orders.status(order), "帮助者已接单");
        return true;
    }

    /** The helper begins the accepted order's work (AT_WORK) or finishes it (FINISHED), from the helper's own phone; false from another state. */
    public boolean work(String orderCode, int state) {
        Map<String, Object> order = store.orders.byCode(orderCode);
        synchronized (order) {
            if ((int) order.get("orderState") != (state == AT_WORK ? ACCEPTED : AT_WORK) || (state != AT_WORK && state != FINISHED)) {
                return false;
            }
            order.put("orderState", state);
        }
        store.orders.move(order, Orders.status(order), state == AT_WORK ? "帮助者开始工作" : "帮助者已完成");
        return true;
    }

    /** Whether the user's balance covers the tip offered. */
    private boolean covers(Map<String, Object> me, String tip) {
        return store.wallets.balance((String) me.get("userId")).compareTo(BigDecimal.valueOf(number(tip))) >= 0;
    }

    private static Reply balanceShort() {
        return Reply.envelope(false, null, "余额不足", BALANCE_SHORT, 0, 0);
    }

    /** The order of this code if it is the user's. */
    private Map<String, Object> mine(String orderCode, Map<String, Object> me) {
        Map<String, Object> order = store.orders.byCode(orderCode);
        return order != null && me.get("userId").equals(order.get("publisherId")) && order.containsKey("told") ? order : null;
    }

    /** The order as the app reads it (OrderModel): without the lists the server keeps. */
    private static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> view = new LinkedHashMap<>(order);
        view.remove("told");
        view.remove("acceptedBy");
        return view;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
