// Replacement backend: the home screen's data. Positions the app reports, helpers and shops near a point (the users
// of the run that reported a position, plus helpers and shops seeded from home.json), the latest services, another
// user's profile with favourites, hot cities, red packets, the launch ad and the newest app version.
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

public class HomeEndpoints {
    /** Helpers and shops farther than this from the searched point are not near (km), unless the app sends a range. */
    static final double NEAR_KM = 10;

    private final StubServer server;
    private final Store store;
    private final Map<String, Object> data;
    /** The seeded helpers' services, newest first. */
    private final List<Map<String, Object>> services = new ArrayList<>();
    private final List<Map<String, Object>> shops = new ArrayList<>();
    /** Favourite users by user id. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** Red packets by user id (hongbaoId, amount, opened); made for a user when first asked. */
    private final Map<String, List<Map<String, Object>>> packets = new HashMap<>();
    /** Opened packets, newest first: the winners the home ticker shows. */
    private final List<Map<String, Object>> winners = new ArrayList<>();
    private int nextPacket = 1;
    private boolean adOn = "on".equals(System.getProperty("didon.server.ad"));
    private String releasedVersion;

    HomeEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        store.home = this;
        this.data = StubServer.GSON.fromJson(new String(Data.bytes("home.json"), StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
        releasedVersion = (String) version().get("on".equals(System.getProperty("didon.server.newVersion")) ? "next" : "current");
        seed();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> version() {
        return (Map<String, Object>) data.get("version");
    }

    @SuppressWarnings("unchecked")
    private void seed() {
        int n = 0;
        for (Map<String, Object> seed : (List<Map<String, Object>>) data.get("users")) {
            Map<String, Object> user = store.addUser((String) seed.get("phone"), null, null);
            user.put("realName", seed.get("realName"));
            user.put("gender", ((Number) seed.get("gender")).intValue());
            user.put("acceptNum", ((Number) seed.get("acceptNum")).intValue());
            user.put("staffLat", seed.get("lat"));
            user.put("staffLon", seed.get("lng"));
            user.put("portrait", url("/static/portrait/" + user.get("userId") + ".png"));
            user.put("photos", url("/static/photo/" + user.get("userId") + "-1.png") + "," + url("/static/photo/" + user.get("userId") + "-2.png"));
            user.put("authStatus", "2");
            Map<String, Object> service = new LinkedHashMap<>((Map<String, Object>) seed.get("service"));
            Map<String, Object> city = cityNamed((String) seed.get("city"));
            service.put("serviceId", "s" + (++n));
            service.put("serviceCityName", city.get("cityName"));
            service.put("serviceCityId", city.get("cityCode"));
            service.put("servicePhoto", "");
            service.put("publishDate", String.format("2026-12-%02d 09:00:00", 10 - n));
            service.put("publisherId", user.get("userId"));
            service.put("isMobile", "1");
            service.put("isPrice", "1");
            service.put("reviewStatus", "1");
            service.put("shelfStatus", "1");
            services.add(service);
        }
        n = 0;
        for (Map<String, Object> seed : (List<Map<String, Object>>) data.get("shops")) {
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("shopId", "shop" + (++n));
            shop.put("shopName", seed.get("shopName"));
            shop.put("shopCategory", seed.get("category"));
            shop.put("orderQuantity", ((Number) seed.get("orderQuantity")).intValue());
            shop.put("addr", seed.get("addr"));
            shop.put("cover", url("/static/shop/" + shop.get("shopId") + ".png"));
            shop.put("score", seed.get("score"));
            shop.put("lat", seed.get("lat"));
            shop.put("lng", seed.get("lng"));
            shop.put("kfdh", seed.get("kfdh"));
            shops.add(shop);
        }
    }

    private static Map<String, Object> cityNamed(String name) {
        for (Map<String, Object> city : Data.list("cities.json")) {
            if (city.get("cityName").equals(name)) {
                return city;
            }
        }
        throw new IllegalArgumentException("no city " + name);
    }

    private static String url(String path) {
        return "http://" + StubServer.HOST + ":" + StubServer.API_PORT + path;
    }

    void register() {
        int api = StubServer.API_PORT;
        int jb = StubServer.JINBANG_PORT;
        server.route(StubServer.MSG_PORT, "/msg_handler/userlocaiton/report.do", server.signedIn(this::report));
        server.route(api, "/userLocation/findNearby", server.signedIn(this::nearbyUsers));
        server.route(api, "/shop/findNearby", call -> shopList(call, false));
        server.route(api, "/shop/list", call -> shopList(call, true));
        server.route(api, "/serviceInfo/listLast", server.signedIn(this::latestServices));
        server.route(jb, "/jinbang/mobileUserInfo/getByIdWithRela.do", server.signedIn(this::profile));
        server.route(jb, "/jinbang/userFavourite/addOrDelFavourite.do", server.signedIn(this::favourite));
        server.route(jb, "/jinbang/api/base/param/hotCitys", this::hotCities);
        server.route(api, "/act/hongbao/getHongbaoEnter", server.signedIn(this::packetSwitches));
        server.route(api, "/act/hongbao/myHongbao", server.signedIn(this::myPackets));
        server.route(api, "/act/hongbao/openHongbao", server.signedIn(this::openPacket));
        server.route(api, "/act/hongbao/listNotify", call -> Reply.ok(Collections.singletonMap("hbList", winners()), "成功"));
        server.route(api, "/appPub/getPub", this::ad);
        server.route(api, "/login/getRank", server.signedIn(this::rank));
        server.route(api, "/static/rank/pingpai.png", call -> picture(new Color(0xD4, 0xAF, 0x37), 80, 80));
        server.route(jb, "/jinbang/version/checkNewVersion.do", this::newVersion);
        server.route(api, "/static/pub/ad.png", call -> picture(new Color(0xE8, 0x4C, 0x3D), 300, 400));
        server.route(api, "/static/pub/ad.html", call -> Reply.file("text/html;charset=UTF-8",
                "<html><body><h1>近帮</h1><p>附近的帮手，随叫随到</p></body></html>".getBytes(StandardCharsets.UTF_8)));
        for (Map<String, Object> service : services) {
            server.route(api, "/static/portrait/" + service.get("publisherId") + ".png", this::placeholder);
            server.route(api, "/static/photo/" + service.get("publisherId") + "-1.png", this::placeholder);
            server.route(api, "/static/photo/" + service.get("publisherId") + "-2.png", this::placeholder);
        }
        for (Map<String, Object> shop : shops) {
            server.route(api, "/static/shop/" + shop.get("shopId") + ".png", this::placeholder);
        }
        server.route(api, "/serviceCategory/shop_icon.png", this::placeholder); // the map's shop marker, at its placeholder host's path
    }

    /** Publishes the launch ad (or takes it down). */
    public void publishAd(boolean on) {
        adOn = on;
    }

    /** Releases the next app version of home.json (apps of an older version are told to upgrade), or takes it back. */
    public void releaseNextVersion(boolean released) {
        releasedVersion = (String) version().get(released ? "next" : "current");
    }

    private Reply report(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        try {
            double lat = Double.parseDouble(call.param("lat"));
            double lng = Double.parseDouble(call.param("lng"));
            user.put("staffLat", lat);
            user.put("staffLon", lng);
        } catch (NumberFormatException e) {
            return Reply.fail("位置不正确");
        }
        return Reply.ok(null, "成功");
    }

    static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The listed part a page asks for (start, ps), in the envelope with the totals. */
    private static Reply page(Call call, String key, List<Map<String, Object>> all) {
        int start = (int) number(call.param("start"), 0);
        int size = (int) number(call.param("ps"), all.size());
        List<Map<String, Object>> rows = size <= 0 ? all
                : all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return Reply.envelope(true, Collections.singletonMap(key, rows), "成功", null, all.size(),
                size <= 0 ? 1 : (all.size() + size - 1) / size);
    }

    /** The names in a comma list the app sends ("" and "null" mean none). */
    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty() && !name.trim().equals("null")) {
                names.add(name.trim());
            }
        }
        return names;
    }

    /** Whether the service's category, or one it lies under (categories.json), is one of the named. */
    static boolean inCategories(Map<String, Object> service, List<String> names) {
        if (names.contains(service.get("serviceCategoryName"))) {
            return true;
        }
        List<Map<String, Object>> all = Data.list("categories.json");
        Object id = service.get("serviceCategoryId");
        for (int depth = 0; id != null && depth < 3; depth++) {
            Map<String, Object> category = null;
            for (Map<String, Object> candidate : all) {
                category = id.equals(candidate.get("serviceCategoryId")) ? candidate : category;
            }
            if (category == null) {
                return false;
            }
            if (names.contains(category.get("categoryName"))) {
                return true;
            }
            id = category.get("parentServiceId");
        }
        return false;
    }

    Map<String, Object> serviceOf(String userId) {
        for (Map<String, Object> service : services) {
            if (userId.equals(service.get("publisherId"))) {
                return service;
            }
        }
        return null;
    }

    /**
     * Other users offering a service who reported a position within the range (km) of the point, nearest first; with
     * categories, only those whose service is of one of them; with sex 1 or -1, only men or women.
     */
    private Reply nearbyUsers(Call call, Map<String, Object> me) {
        double lat = number(call.param("lat"), 0);
        double lng = number(call.param("lng"), 0);
        double range = number(call.param("range"), NEAR_KM);
        List<String> categories = names(call.param("categoryNames"));
        String sex = call.param("sex");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : store.users()) {
            double userLat = ((Number) user.get("staffLat")).doubleValue();
            double userLng = ((Number) user.get("staffLon")).doubleValue();
            double distance = km(lat, lng, userLat, userLng);
            Map<String, Object> service = serviceOf((String) user.get("userId"));
            if (user == me || userLat == 0 && userLng == 0 || distance > range
                    || service == null || !categories.isEmpty() && !inCategories(service, categories)
                    || (sex.equals("1") || sex.equals("-1")) && !sex.equals(String.valueOf(user.get("gender")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : Arrays.asList("userId", "loginName", "realName", "portrait", "gender", "isChannerDep")) {
                row.put(field, user.get(field));
            }
            row.put("userStatus", String.valueOf(user.get("status")));
            row.put("lat", userLat);
            row.put("lng", userLng);
            row.put("distance", round2(distance));
            row.put("serviceInfo", service);
            found.add(row);
        }
        found.sort(Comparator.comparing(row -> (Double) row.get("distance")));
        return page(call, "nearbyUsers", found);
    }

    /** Shops of the category (all when none) within range of the point: nearest first, or best rated first. */
    private Reply shopList(Call call, boolean bestRated) {
        double lat = number(call.param("lat"), 0);
        double lng = number(call.param("lng"), 0);
        String category = call.param("categoryId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> shop : shops) {
            @SuppressWarnings("unchecked")
            Map<String, Object> shopCategory = (Map<String, Object>) shop.get("shopCategory");
            double distance = km(lat, lng, (Double) shop.get("lat"), (Double) shop.get("lng"));
            if (distance > NEAR_KM || !category.isEmpty() && !category.equals("null") && !category.equals(shopCategory.get("categoryId"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(shop);
            row.put("distance", round2(distance));
            found.add(row);
        }
        found.sort(bestRated ? Comparator.comparing((Map<String, Object> row) -> (Double) row.get("score")).reversed()
                : Comparator.comparing(row -> (Double) row.get("distance")));
        return page(call, "shopList", found);
    }

    /** Services of the city (all cities when none), newest first, filtered by categories and sex as nearbyUsers. */
    private Reply latestServices(Call call, Map<String, Object> me) {
        List<String> categories = names(call.param("categoryNames"));
        String city = call.param("cityName");
        String sex = call.param("sex");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> service : services) {
            Map<String, Object> user = store.userById((String) service.get("publisherId"));
            if (!city.isEmpty() && !city.equals("null") && !city.equals(service.get("serviceCityName"))
                    || !categories.isEmpty() && !inCategories(service, categories)
                    || (sex.equals("1") || sex.equals("-1")) && !sex.equals(String.valueOf(user.get("gender")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(service);
            row.put("userInfo", Users.othersView(user));
            row.put("distance", round2(km(((Number) me.get("staffLat")).doubleValue(), ((Number) me.get("staffLon")).doubleValue(),
                    ((Number) user.get("staffLat")).doubleValue(), ((Number) user.get("staffLon")).doubleValue())));
            found.add(row);
        }
        return page(call, "serviceInfos", found);
    }

    /** Another user as I see them: favourite or not, their services, the distance between us. */
    private Reply profile(Call call, Map<String, Object> me) {
        Map<String, Object> target = store.userById(call.param("targetUserId"));
        if (target == null) {
            return Reply.fail("用户不存在");
        }
        Map<String, Object> view = Users.othersView(target);
        boolean favourite;
        synchronized (favourites) {
            favourite = favourites.getOrDefault(me.get("userId"), Collections.emptySet()).contains(target.get("userId"));
        }
        view.put("isFavourite", favourite ? "1.0" : "0.0");
        List<Map<String, Object>> theirs = new ArrayList<>();
        for (Map<String, Object> service : services) {
            if (target.get("userId").equals(service.get("publisherId"))) {
                theirs.add(service);
            }
        }
        view.put("serviceInfoList", theirs);
        view.put("distance", round2(km(((Number) me.get("staffLat")).doubleValue(), ((Number) me.get("staffLon")).doubleValue(),
                ((Number) target.get("staffLat")).doubleValue(), ((Number) target.get("staffLon")).doubleValue())));
        return Reply.ok(Collections.singletonMap("mobileUserInfo", view), "成功");
    }

    /** Adds the user to my favourites, or takes them out when already there. */
    private Reply favourite(Call call, Map<String, Object> me) {
        String other = call.param("favouriteUserId");
        if (!me.get("userId").equals(call.param("userId")) || store.userById(other) == null || other.equals(me.get("userId"))) {
            return Reply.fail("收藏失败");
        }
        synchronized (favourites) {
            Set<String> mine = favourites.computeIfAbsent((String) me.get("userId"), id -> new HashSet<>());
            if (mine.remove(other)) {
                return Reply.ok(null, "已取消收藏");
            }
            mine.add(other);
        }
        return Reply.ok(null, "收藏成功");
    }

    /** A service published, changed, shelved or removed (ServiceEndpoints): the home lists show it while on the shelf. */
    void serviceChanged(Map<String, Object> service, boolean shown) {
        services.removeIf(listed -> service.get("serviceId").equals(listed.get("serviceId")));
        if (shown) {
            services.add(0, service);
        }
    }

    /** The services the home lists show (seeded and published), newest first. */
    List<Map<String, Object>> services() {
        return new ArrayList<>(services);
    }

    /** The user ids the user keeps as favourites. */
    public Set<String> favouritesOf(String userId) {
        synchronized (favourites) {
            return new HashSet<>(favourites.getOrDefault(userId, Collections.emptySet()));
        }
    }

    /** The hot cities of home.json as the app parses them: a JSON text of cities. */
    @SuppressWarnings("unchecked")
    private Reply hotCities(Call call) {
        List<Object> hot = (List<Object>) data.get("hotCities");
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Map<String, Object> city : Data.list("cities.json")) {
            if (hot.contains(city.get("cityName"))) {
                cities.add(city);
            }
        }
        return Reply.ok(StubServer.GSON.toJson(cities), "成功");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> packetSettings() {
        return (Map<String, Object>) data.get("hongbao");
    }

    private Reply packetSwitches(Call call, Map<String, Object> me) {
        Map<String, Object> flag = new LinkedHashMap<>();
        flag.put("userFlag", packetSettings().get("userFlag"));
        flag.put("PingpaiFlag", packetSettings().get("PingpaiFlag"));
        return Reply.ok(Collections.singletonMap("flag", flag), "成功");
    }

    /** The user's packets; a user asking the first time gets the packets home.json gives each new user. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> packetsOf(String userId) {
        List<Map<String, Object>> list = packets.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            for (Object amount : (List<Object>) packetSettings().get("newUserPackets")) {
                Map<String, Object> packet = new LinkedHashMap<>();
                packet.put("hongbaoId", "hb" + (nextPacket++));
                packet.put("amount", amount);
                packet.put("opened", false);
                list.add(packet);
            }
            packets.put(userId, list);
        }
        return list;
    }

    /** The packets not yet opened. */
    private synchronized Reply myPackets(Call call, Map<String, Object> me) {
        List<Map<String, Object>> closed = new ArrayList<>();
        for (Map<String, Object> packet : packetsOf((String) me.get("userId"))) {
            if (!(Boolean) packet.get("opened")) {
                Map<String, Object> row = new LinkedHashMap<>(packet);
                row.remove("opened");
                closed.add(row);
            }
        }
        Map<String, Object> entities = new LinkedHashMap<>();
        entities.put("hongbaoList", closed);
        entities.put("isShow", !closed.isEmpty());
        return Reply.ok(entities, "成功");
    }

    /** Opens one of my packets: its amount goes to my balance and to the winners' ticker. */
    private synchronized Reply openPacket(Call call, Map<String, Object> me) {
        for (Map<String, Object> packet : packetsOf((String) me.get("userId"))) {
            if (packet.get("hongbaoId").equals(call.param("hongbaoId"))) {
                if ((Boolean) packet.get("opened")) {
                    return Reply.fail("红包已领取");
                }
                packet.put("opened", true);
                BigDecimal amount = new BigDecimal(String.valueOf(packet.get("amount")));
                store.wallets.change(me, Wallets.RED_PACKET, "领取红包", amount);
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                Map<String, Object> winner = new LinkedHashMap<>();
                winner.put("userId", me.get("userId"));
                winner.put("amount", amount.doubleValue());
                winner.put("pushTime", now);
                winner.put("dateCreated", now);
                winners.add(0, winner);
                Map<String, Object> opened = new LinkedHashMap<>();
                opened.put("hongbaoId", packet.get("hongbaoId"));
                opened.put("amount", amount.doubleValue());
                return Reply.ok(Collections.singletonMap("openHongbaoList", opened), "领取成功");
            }
        }
        return Reply.fail("红包不存在");
    }

    /** The last ten opened packets with their winners. */
    private synchronized List<Map<String, Object>> winners() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> winner : winners.subList(0, Math.min(10, winners.size()))) {
            Map<String, Object> row = new LinkedHashMap<>(winner);
            row.put("userInfo", Users.othersView(store.userById((String) winner.get("userId"))));
            rows.add(row);
        }
        return rows;
    }

    /** The rank of a brand partner (agentCategory 4), told by the phone number. */
    private Reply rank(Call call, Map<String, Object> me) {
        Map<String, Object> user = store.userByPhone(call.param("mobile"));
        if (user == null || !Integer.valueOf(4).equals(user.get("agentCategory"))) {
            return Reply.fail("不是品牌合作商");
        }
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("rankConfigId", "4");
        rank.put("rankConfigOrder", "1");
        rank.put("rankConfigName", "品牌合作商");
        rank.put("rankConfigDevelopment", "");
        rank.put("rankConfigPic", url("/static/rank/pingpai.png"));
        return Reply.ok(Collections.singletonMap("rank", rank), "成功");
    }

    @SuppressWarnings("unchecked")
    private Reply ad(Call call) {
        Map<String, Object> ad = (Map<String, Object>) data.get("ad");
        Map<String, Object> pub = null;
        if (adOn) {
            pub = new LinkedHashMap<>();
            pub.put("pubImg", url((String) ad.get("image")));
            pub.put("link", url((String) ad.get("link")));
        }
        return Reply.ok(Collections.singletonMap("pub", pub), "成功");
    }

    /** The released version when it is newer than the app's (versions compared number by number), else none. */
    private Reply newVersion(Call call) {
        Map<String, Object> version = version();
        Map<String, Object> newer = null;
        if (version.get("type").equals(call.param("type")) && newer(releasedVersion, call.param("versionName"))) {
            newer = new LinkedHashMap<>();
            newer.put("versionName", releasedVersion);
            newer.put("updateContent", version.get("updateContent"));
            newer.put("url", url((String) version.get("url")));
        }
        return Reply.ok(Collections.singletonMap("version", newer), newer == null ? "已是最新版本" : "发现新版本");
    }

    static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.isEmpty() ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? (int) number(a[i], 0) : 0;
            int y = i < b.length ? (int) number(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** A plain placeholder picture (portrait, shop cover): one solid circle, its colour told by the path. */
    private Reply placeholder(Call call) throws IOException {
        return picture(Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f), 120, 120);
    }

    static Reply picture(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.file("image/png", png.toByteArray());
    }
}
