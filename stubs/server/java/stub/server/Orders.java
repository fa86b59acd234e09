// Replacement backend: the orders between users (service orders, and any other kind an area adds, such as shop or recharge orders) and their states.
package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Orders as the app reads them (domain Order): publisherId is the buyer, pickerId the seller;
 * orderStatus 1 unpaid, 2/3 paid and in service, 4 finished, 5 rated, -1 refunding, -2 refunded,
 * -3 cancelled, -4 refused, 6 refund refused by the seller. orderType "pe" is a person's service,
 * one that holds "bd" a shop's; a shop order also carries "shop" (Shop), "userAddr" (UserAddr) and
 * "orderDetailList" (BdOrderDetail rows), and waits at 2 for shipping once paid.
 */
public class Orders {
    private final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
    /** The users who deleted an order from their own lists. */
    private final Map<String, Set<String>> deletedBy = new HashMap<>();
    /** Each order's status records ({title, modifyTime}), oldest first. */
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** How long an unpaid order waits for its payment (its validityPeriod). */
    private static final long PAY_WITHIN_MILLIS = 30 * 60 * 1000L;
    private final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** The push type (OrderPushHandler's) telling a service order's other party of a move, by the status moved to. */
    private static final Map<Integer, String> PUSH_TYPES = new HashMap<>();

    static {
        PUSH_TYPES.put(3, "10"); // paid
        PUSH_TYPES.put(-1, "11"); // refund asked
        PUSH_TYPES.put(-2, "12"); // refunded
        PUSH_TYPES.put(4, "13"); // finished
        PUSH_TYPES.put(-3, "14"); // cancelled
        PUSH_TYPES.put(6, "15"); // refund refused
    }
    private int nextId = 30001;
    private final Store store;

    Orders(Store store) {
        this.store = store;
    }

    /**
     * Adds an order, giving it an id, an order code and a date, and status 1 when it has none;
     * returns it.
     */
    public synchronized Map<String, Object> add(Map<String, Object> order) {
        String id = String.valueOf(nextId++);
        order.put("orderId", id);
        order.putIfAbsent("orderCode", "JB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.putIfAbsent("orderDate", TIME.format(new Date()));
        order.putIfAbsent("validityPeriod", TIME.format(new Date(System.currentTimeMillis() + PAY_WITHIN_MILLIS)));
        order.putIfAbsent("orderStatus", 1);
        byId.put(id, order);
        record(id, "订单已创建");
        return order;
    }

    /** Moves the order to a status, records it with its title and pushes the move to the other party. */
    public synchronized void move(Map<String, Object> order, int status, String title) {
        order.put("orderStatus", status);
        record((String) order.get("orderId"), title);
        push(order, PUSH_TYPES.get(status));
    }

    /**
     * Pushes a service order's move (OrderPushHandler's pushType, the order as "orderInfo") to its other
     * party: the seller's moves (8 price changed, 12 refunded, 15 refund refused) to the buyer, the buyer's to the seller.
     */
    public synchronized void push(Map<String, Object> order, String type) {
        if (type != null && order.get("serviceId") != null) {
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("pushType", type);
            push.put("orderInfo", order);
            Push.toUser((String) order.get(Arrays.asList("8", "12", "15").contains(type) ? "publisherId" : "pickerId"), StubServer.GSON.toJson(push));
        }
    }

    private void record(String orderId, String title) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("title", title);
        record.put("modifyTime", TIME.format(new Date()));
        records.computeIfAbsent(orderId, k -> new ArrayList<>()).add(record);
    }

    public synchronized List<Map<String, Object>> records(String orderId) {
        return new ArrayList<>(records.getOrDefault(orderId, Collections.emptyList()));
    }

    /** A service order of the buyer for the seller's service (ServiceInfo fields), unpaid, at the given price. */
    public Map<String, Object> addServiceOrder(String buyerId, String sellerId, Map<String, Object> serviceInfo, double price) {
        Map<String, Object> buyer = store.userById(buyerId);
        Map<String, Object> seller = store.userById(sellerId);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", serviceInfo.get("serviceName"));
        order.put("orderType", "pe");
        order.put("orderPrice", price);
        order.put("payAmount", price);
        order.put("publisherId", buyer.get("userId"));
        order.put("publisherName", buyer.get("realName"));
        order.put("publisherMobile", buyer.get("mobile"));
        order.put("portrait", seller.get("portrait"));
        order.put("pickerId", seller.get("userId"));
        order.put("pickerName", seller.get("realName"));
        order.put("pickerMobile", seller.get("mobile"));
        order.put("serviceId", serviceInfo.get("serviceId"));
        order.put("servicePrice", serviceInfo.get("servicePrice"));
        order.put("serviceUnit", serviceInfo.get("serviceUnit"));
        order.put("orderCityName", serviceInfo.get("serviceCityName"));
        order.put("remark", "");
        serviceInfo.putIfAbsent("publisherId", seller.get("userId"));
        order.put("serviceInfo", serviceInfo);
        return add(order);
    }

    public synchronized Map<String, Object> get(String orderId) {
        return byId.get(orderId);
    }

    /** The service an order was made for (as a seeded order's, which no one published here), or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> service(String serviceId) {
        for (Map<String, Object> order : byId.values()) {
            if (serviceId.equals(order.get("serviceId"))) {
                return (Map<String, Object>) order.get("serviceInfo");
            }
        }
        return null;
    }

    public synchronized Map<String, Object> byCode(String orderCode) {
        for (Map<String, Object> order : byId.values()) {
            if (orderCode.equals(order.get("orderCode"))) {
                return order;
            }
        }
        return null;
    }

    /** The user's orders on one side ("publisherId" bought, "pickerId" sold), newest first, those the user deleted left out; status null for all. */
    public synchronized List<Map<String, Object>> of(String userId, String side, Integer status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : byId.values()) {
            if (userId.equals(order.get(side)) && (status == null || status == status(order)) && !"item".equals(order.get("orderType"))
                    && !deletedBy.getOrDefault(order.get("orderId"), Collections.emptySet()).contains(userId)) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** The user's shop item orders (ShopEndpoints), newest first, those the user deleted left out. */
    public synchronized List<Map<String, Object>> items(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : byId.values()) {
            if (userId.equals(order.get("publisherId")) && "item".equals(order.get("orderType"))
                    && !deletedBy.getOrDefault(order.get("orderId"), Collections.emptySet()).contains(userId)) {
                list.add(0, order);
            }
        }
        return list;
    }

    synchronized void delete(String orderId, String userId) {
        deletedBy.computeIfAbsent(orderId, k -> new HashSet<>()).add(userId);
    }

    public static int status(Map<String, Object> order) {
        return ((Number) order.get("orderStatus")).intValue();
    }
}
