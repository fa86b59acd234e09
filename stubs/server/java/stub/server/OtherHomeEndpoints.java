// Replacement backend: the other version's API (/api/..., config.ApiUrls), Home part: the base price, the app version
// released, the kinds of help of a city, the city's notices, the user's messages about the orders, and what lies near
// a point of the map: the helpers (the users who offer a service, as the main version's home finds them) and the
// red packets (those of other_home.json and those users placed at a point of the map with their balance). Kinds of
// help, notices and the first red packets come from other_home.json.
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class OtherHomeEndpoints {
    private final StubServer server;
    private final Store store;
    private final Map<String, Object> data;
    /** The red packets users placed on the map (id, lat, lng, amount, senderId). */
    private final List<Map<String, Object>> placed = new ArrayList<>();

    OtherHomeEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        store.otherHome = this;
        this.data = StubServer.GSON.fromJson(new String(Data.bytes("other_home.json"), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/api/base/config", call -> Reply.ok(config(), "成功"));
        server.route(api, "/api/base/version/user/android", call -> Reply.ok(version(), "成功"));
        server.route(api, "/api/needs/catalog", this::catalog);
        server.route(api, "/api/notices", this::notices);
        server.route(api, "/api/messages", server.signedIn(this::messages));
        server.route(api, "/api/servants/nearby", this::nearbyServants);
        server.route(api, "/api/redPackets/nearby", this::nearbyRedPackets);
        for (Map<String, Object> needy : list("catalog")) {
            server.route(api, "/api/" + needy.get("icon"), call -> HomeEndpoints.picture(new Color(0x42, 0xA5, 0xF5), 48, 48));
        }
        for (Map<String, Object> notice : list("notices")) {
            server.route(api, "/api/" + notice.get("activityImage"), call -> HomeEndpoints.picture(new Color(0xFB, 0x8C, 0x00), 300, 150));
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("basePrice", ((Number) data.get("basePrice")).intValue());
        return config;
    }

    /** The version released (Version): the next one when the setting didon.server.newVersion is on. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> version() {
        Map<String, Object> released = (Map<String, Object>) data.get("version");
        boolean next = "on".equals(System.getProperty("didon.server.newVersion"));
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", ((Number) released.get(next ? "next" : "current")).intValue());
        version.put("force", 0);
        version.put("downLoadUrl", "http://" + StubServer.HOST + ":" + StubServer.API_PORT + released.get("url"));
        return version;
    }

    private static boolean knownCity(String cityName) {
        for (Map<String, Object> city : Data.list("cities.json")) {
            if (city.get("cityName").equals(cityName)) {
                return true;
            }
        }
        return false;
    }

    /** The kinds of help (NeedyModel) of a city the service is open in. */
    private Reply catalog(Call call) {
        if (!knownCity(call.param("cityName"))) {
            return Reply.fail("该城市暂未开通服务");
        }
        List<Map<String, Object>> needies = new ArrayList<>();
        for (Map<String, Object> entry : list("catalog")) {
            Map<String, Object> needy = new LinkedHashMap<>(entry);
            needy.remove("categories");
            needy.put("needyCatalog", ((Number) entry.get("needyCatalog")).intValue());
            needy.put("price", ((Number) entry.get("price")).intValue());
            needies.add(needy);
        }
        return Reply.ok(needies, "成功");
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** The city's notices (NoticeModel), newest first, from start, size of them. */
    private Reply notices(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> entry : list("notices")) {
            if (entry.get("city").equals(call.param("cityName"))) {
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("title", entry.get("title"));
                notice.put("activityImage", entry.get("activityImage"));
                notice.put("publishTime", String.valueOf(millis((String) entry.get("publishTime"))));
                found.add(notice);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> notice) -> Long.valueOf((String) notice.get("publishTime"))).reversed());
        return Reply.ok(page(found, (int) HomeEndpoints.number(call.param("start"), 0), (int) HomeEndpoints.number(call.param("size"), 0)), "成功");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int start, int size) {
        int from = Math.min(Math.max(start, 0), all.size());
        return size <= 0 ? all.subList(from, all.size()) : all.subList(from, Math.min(from + size, all.size()));
    }

    /**
     * The user's messages (NoticeModel): the last step of each of the user's orders whose state is one of the types
     * (a comma list), newest first ("asc": oldest first), from start, size of them.
     */
    private Reply messages(Call call, Map<String, Object> me) {
        List<String> types = Arrays.asList(call.param("types").split(","));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : store.orders.of((String) me.get("userId"), "publisherId", null)) {
            if (!order.containsKey("orderState") || !types.contains(String.valueOf(((Number) order.get("orderState")).intValue()))) {
                continue;
            }
            List<Map<String, Object>> records = store.orders.records((String) order.get("orderId"));
            Map<String, Object> last = records.get(records.size() - 1);
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("title", last.get("title") + "：" + order.get("userNeedy"));
            message.put("publishTime", String.valueOf(millis((String) last.get("modifyTime"))));
            found.add(message);
        }
        Comparator<Map<String, Object>> byTime = Comparator.comparing(message -> Long.valueOf((String) message.get("publishTime")));
        found.sort(call.param("order").equals("asc") ? byTime : byTime.reversed());
        return Reply.ok(page(found, (int) HomeEndpoints.number(call.param("start"), 0), (int) HomeEndpoints.number(call.param("size"), 0)), "成功");
    }

    private Map<String, Object> needy(int needyCatalog) {
        for (Map<String, Object> entry : list("catalog")) {
            if (((Number) entry.get("needyCatalog")).intValue() == needyCatalog) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The helpers (ServantModel) within reach of the point (lat, lon), nearest first, but the one asking: users who
     * offer a service and reported a position; with a kind of help, those whose service is of its categories. A page
     * (from page 0) of size when a size is given.
     */
    @SuppressWarnings("unchecked")
    private Reply nearbyServants(Call call) {
        double lat = HomeEndpoints.number(call.param("lat"), 0);
        double lon = HomeEndpoints.number(call.param("lon"), 0);
        Map<String, Object> needy = needy((int) HomeEndpoints.number(call.param("needyCatalog"), 0));
        List<String> categories = needy == null ? new ArrayList<>() : (List<String>) needy.get("categories");
        Map<String, Object> me = store.sessionUser(call.token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : store.users()) {
            Map<String, Object> service = store.home.serviceOf((String) user.get("userId"));
            double userLat = ((Number) user.get("staffLat")).doubleValue();
            double userLon = ((Number) user.get("staffLon")).doubleValue();
            double km = HomeEndpoints.km(lat, lon, userLat, userLon);
            if (user == me || service == null || userLat == 0 && userLon == 0 || km > HomeEndpoints.NEAR_KM
                    || !categories.isEmpty() && !HomeEndpoints.inCategories(service, categories)) {
                continue;
            }
            Map<String, Object> servant = new LinkedHashMap<>();
            servant.put("staffId", user.get("userId"));
            servant.put("realName", user.get("realName"));
            servant.put("portrait", user.get("portrait"));
            servant.put("gender", user.get("gender"));
            servant.put("totalReceiveOrderNum", user.get("acceptNum"));
            servant.put("position", new double[]{userLon, userLat});
            servant.put("distance", Math.round(km * 1000));
            servant.put("skill", service.get("serviceName"));
            servant.put("showServeMe", true);
            found.add(servant);
        }
        found.sort(Comparator.comparing(servant -> (Long) servant.get("distance")));
        int size = (int) HomeEndpoints.number(call.param("size"), 0);
        int page = (int) HomeEndpoints.number(call.param("page"), 0);
        return Reply.ok(page(found, page * size, size), "成功");
    }

    /** The red packets (NearRedResp) lying within reach of the point (lat, lon). */
    private Reply nearbyRedPackets(Call call) {
        double lat = HomeEndpoints.number(call.param("lat"), 0);
        double lon = HomeEndpoints.number(call.param("lon"), 0);
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> packets = new ArrayList<>(list("redPackets"));
        synchronized (placed) {
            packets.addAll(placed);
        }
        for (Map<String, Object> entry : packets) {
            double packetLat = ((Number) entry.get("lat")).doubleValue();
            double packetLon = ((Number) entry.get("lng")).doubleValue();
            if (HomeEndpoints.km(lat, lon, packetLat, packetLon) <= HomeEndpoints.NEAR_KM) {
                Map<String, Object> packet = new LinkedHashMap<>();
                packet.put("id", entry.get("id"));
                packet.put("position", new double[]{packetLon, packetLat});
                found.add(packet);
            }
        }
        return Reply.ok(found, "成功");
    }

    /** A red packet of sendAmount (yuan) from the user's balance, placed at the point (redLat, redLon) of the map. */
    Reply placeRedPacket(Call call, Map<String, Object> me) {
        BigDecimal amount = BigDecimal.valueOf(HomeEndpoints.number(call.param("sendAmount"), 0));
        if (amount.signum() <= 0) {
            return Reply.fail("请输入红包金额");
        }
        if (store.wallets.change(me, Wallets.TRADE, "发红包", amount.negate()) == null) {
            return Reply.fail("余额不足");
        }
        Map<String, Object> packet = new LinkedHashMap<>();
        synchronized (placed) {
            packet.put("id", "p" + (placed.size() + 1));
            packet.put("lat", HomeEndpoints.number(call.param("redLat"), 0));
            packet.put("lng", HomeEndpoints.number(call.param("redLon"), 0));
            packet.put("amount", amount.doubleValue());
            packet.put("senderId", me.get("userId"));
            placed.add(packet);
        }
        return Reply.ok(Collections.singletonMap("id", packet.get("id")), "红包已发出");
    }
}
