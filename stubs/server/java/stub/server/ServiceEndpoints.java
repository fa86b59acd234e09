// Replacement backend: service categories for a city (from the data file it ships), the services users
// publish (publish, edit, shelve, remove, lists; the home lists show them through HomeEndpoints), favourite
// services, the list of favourite helpers (kept by HomeEndpoints, where a profile toggles them), and the
// radar's side: a need is pushed to the helpers whose services on the shelf are in its category (a
// helper's answer goes back through OrderEndpoints' messageHandle/push.do).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class ServiceEndpoints {
    /** Fields of a service the publisher sends and may change. */
    private static final List<String> EDITABLE = Arrays.asList("serviceName", "serviceConent", "servicePrice", "serviceUnit",
            "serviceCategoryId", "serviceCategoryName", "serviceCityId", "serviceCityName", "servicePhoto", "isMobile",
            "isPrice", "videoUrl", "videoImgUrl", "lng", "lat", "shelfStatus");

    private final StubServer server;
    private final Store store;
    /** All services by id, oldest first. */
    private final Map<String, Map<String, Object>> services = new LinkedHashMap<>();
    /** Favourite service ids, by the userId who keeps them. */
    private final Map<String, List<String>> favouriteServices = new LinkedHashMap<>();
    private int nextServiceId = 50001;
    /** How long helpers can take a need (minutes). */
    private static final long NEED_MINUTES = 10;

    ServiceEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        int api = StubServer.API_PORT;
        int jinbang = StubServer.JINBANG_PORT;
        server.route(api, "/serviceCategory/listCategoryByConditions", call -> categories(call.param("cityId")));
        server.route(api, "/serviceInfo/publishService", server.signedIn(this::publish));
        server.route(api, "/serviceInfo/getMyServiceInfos", server.signedIn(this::myServices));
        server.route(api, "/serviceInfo/getServiceInfoById", call -> {
            Map<String, Object> service = service(call.param("serviceId"));
            return service == null ? Reply.fail("服务不存在") : Reply.ok(Collections.singletonMap("serviceInfo", view(service)), "成功");
        });
        server.route(api, "/serviceInfo/listPickers", server.signedIn(this::pickers));
        server.route(jinbang, "/jinbang/serviceInfo/shelves.do", server.signedIn(this::shelve));
        server.route(jinbang, "/jinbang/serviceInfo/remove.do", server.signedIn(this::remove));
        server.route(jinbang, "/jinbang/serviceInfo/listServiceByPublisherId.do", this::byPublisher);
        server.route(jinbang, "/jinbang/serviceFavoritesInfo/addOrDelFavoriteService.do", server.signedIn(this::favouriteService));
        server.route(jinbang, "/jinbang/serviceFavoritesInfo/listPage.do", server.signedIn(this::favouriteServices));
        server.route(jinbang, "/jinbang/userFavourite/listPageForFavourite.do", server.signedIn(this::favouriteUsers));
        server.route(StubServer.MSG_PORT, "/msg_handler/messageHandle/send.do", server.signedIn(this::sendNeed));
    }

    /**
     * The categories offered in the city (an area code is reduced to its city): those the data file
     * names for every city, and those it names for this one.
     */
    private static Reply categories(String cityId) {
        String city = cityId.length() == 6 ? cityId.substring(0, 4) + "00" : cityId;
        List<Map<String, Object>> offered = new ArrayList<>();
        for (Map<String, Object> category : Data.list("categories.json")) {
            Object cities = category.remove("cityIds");
            if (cities == null || ((List<?>) cities).contains(city)) {
                category.put("name", category.get("categoryName"));
                offered.add(category);
            }
        }
        return Reply.ok(Collections.singletonMap("categoryList", offered), "成功");
    }

    private synchronized Map<String, Object> service(String serviceId) {
        return services.containsKey(serviceId) ? services.get(serviceId) : store.orders.service(serviceId);
    }

    /** A new service (no serviceId) or a change of one of the user's own. */
    private synchronized Reply publish(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("publisherId"))) {
            return Reply.fail("只能发布自己的服务");
        }
        if (call.param("serviceName").isEmpty()) {
            return Reply.fail("请填写服务名称");
        }
        double price;
        try {
            price = Double.parseDouble(call.param("servicePrice"));
        } catch (NumberFormatException e) {
            return Reply.fail("价格不正确");
        }
        if (price < 3 || price >= 100000) {
            return Reply.fail("价格大于3元并且小于100000元");
        }
        if (call.param("serviceCategoryId").isEmpty() || call.param("servicePhoto").isEmpty()) {
            return Reply.fail("请选择类别并上传照片");
        }
        Map<String, Object> service;
        if (call.param("serviceId").isEmpty()) {
            service = new LinkedHashMap<>();
            service.put("serviceId", String.valueOf(nextServiceId++));
            service.put("publisherId", user.get("userId"));
            service.put("favouriteNum", 0);
            service.put("score", 5.0);
            service.put("buyNum", 0);
            services.put((String) service.get("serviceId"), service);
        } else {
            service = services.get(call.param("serviceId"));
            if (service == null || !user.get("userId").equals(service.get("publisherId"))) {
                return Reply.fail("服务不存在");
            }
        }
        for (String field : EDITABLE) {
            if (call.params.containsKey(field)) {
                String value = call.param(field);
                service.put(field, "_NULL".equals(value) ? "" : value);
            }
        }
        String logo = call.param("servicePhoto").split(",")[0];
        service.put("logo", logo);
        service.put("serviceLogo", logo);
        service.put("reviewStatus", "1");
        service.put("reviewReason", "");
        service.put("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.home.serviceChanged(service, "1".equals(service.get("shelfStatus")));
        return Reply.ok(Collections.singletonMap("serviceInfo", view(service)), "发布成功");
    }

    /** The service as the app reads it: with its publisher. */
    private Map<String, Object> view(Map<String, Object> service) {
        Map<String, Object> view = new LinkedHashMap<>(service);
        Map<String, Object> publisher = store.userById((String) service.get("publisherId"));
        view.put("userInfo", publisher == null ? null : Users.othersView(publisher));
        return view;
    }

    /** The services of the publisher, newest first; only those on the shelf unless all are asked for. */
    private synchronized List<Map<String, Object>> servicesOf(String publisherId, boolean all) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> service : services.values()) {
            if (publisherId.equals(service.get("publisherId")) && (all || "1".equals(service.get("shelfStatus")))) {
                found.add(0, view(service));
            }
        }
        return found;
    }

    /** One page of a list: start (or (pn - 1) * ps) and limit (or ps), ten by default. */
    private static Reply page(String key, List<Map<String, Object>> all, Call call) {
        int size = number(call.param("limit").isEmpty() ? call.param("ps") : call.param("limit"), 10);
        int start = call.param("start").isEmpty() ? (number(call.param("pn"), 1) - 1) * size : number(call.param("start"), 0);
        List<Map<String, Object>> page = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return Reply.envelope(true, Collections.singletonMap(key, new ArrayList<>(page)), "成功", null, all.size(),
                (all.size() + size - 1) / size);
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Reply myServices(Call call, Map<String, Object> user) {
        return page("serviceInfoList", servicesOf((String) user.get("userId"), true), call);
    }

    private Reply byPublisher(Call call) {
        return page("serviceInfos", servicesOf(call.param("publisherId"), false), call);
    }

    /** The shelved services in the category of the helpers named (comma list), in their order, with each helper's distance (km). */
    @SuppressWarnings("unchecked")
    private Reply pickers(Call call, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String pickerId : call.param("pickerIds").split(",")) {
            for (Map<String, Object> service : servicesOf(pickerId.trim(), false)) {
                if (call.param("categoryId").equals(service.get("serviceCategoryId"))) {
                    Map<String, Object> helper = (Map<String, Object>) service.get("userInfo");
                    double km = HomeEndpoints.km(((Number) user.get("staffLat")).doubleValue(), ((Number) user.get("staffLon")).doubleValue(),
                            ((Number) helper.get("staffLat")).doubleValue(), ((Number) helper.get("staffLon")).doubleValue());
                    helper.put("distance", Math.round(km * 100) / 100.0);
                    found.add(service);
                }
            }
        }
        return Reply.ok(Collections.singletonMap("serviceList", found), "成功");
    }

    /** The user's own service, or null. */
    private synchronized Map<String, Object> own(Call call, Map<String, Object> user) {
        Map<String, Object> service = services.get(call.param("serviceId"));
        return service != null && user.get("userId").equals(service.get("publisherId")) ? service : null;
    }

    private synchronized Reply shelve(Call call, Map<String, Object> user) {
        Map<String, Object> service = own(call, user);
        String status = call.param("shelfStatus");
        if (service == null || !(status.equals("0") || status.equals("1"))) {
            return Reply.fail("服务不存在");
        }
        service.put("shelfStatus", status);
        store.home.serviceChanged(service, status.equals("1"));
        return Reply.ok(null, status.equals("1") ? "已上架" : "已下架");
    }

    private synchronized Reply remove(Call call, Map<String, Object> user) {
        Map<String, Object> service = own(call, user);
        if (service == null) {
            return Reply.fail("服务不存在");
        }
        services.remove(call.param("serviceId"));
        store.home.serviceChanged(service, false);
        for (List<String> favourites : favouriteServices.values()) {
            favourites.remove(call.param("serviceId"));
        }
        return Reply.ok(null, "删除成功");
    }

    /** Adds the entry to the user's list, or takes it out when it is there; says whether it is in now. */
    private static boolean toggle(Map<String, List<String>> lists, Object userId, String entry) {
        List<String> list = lists.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            lists.put((String) userId, list);
        }
        if (list.remove(entry)) {
            return false;
        }
        list.add(0, entry);
        return true;
    }

    private synchronized Reply favouriteService(Call call, Map<String, Object> user) {
        Map<String, Object> service = services.get(call.param("serviceId"));
        if (service == null) {
            return Reply.fail("服务不存在");
        }
        boolean added = toggle(favouriteServices, user.get("userId"), call.param("serviceId"));
        service.put("favouriteNum", (Integer) service.get("favouriteNum") + (added ? 1 : -1));
        return Reply.ok(Collections.singletonMap("isFavorite", added), added ? "收藏成功" : "已取消收藏");
    }

    private synchronized Reply favouriteServices(Call call, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String serviceId : favouriteServices.getOrDefault(user.get("userId"), Collections.emptyList())) {
            Map<String, Object> service = view(services.get(serviceId));
            Map<String, Object> favourite = new LinkedHashMap<>();
            favourite.put("serviceId", serviceId);
            favourite.put("serviceInfo", service);
            favourite.put("userInfo", service.get("userInfo"));
            found.add(favourite);
        }
        return page("serviceFavoritesInfos", found, call);
    }

    /** A helper as the lists show them: the profile with the services on the shelf. */
    private Map<String, Object> helper(Map<String, Object> other) {
        Map<String, Object> view = Users.othersView(other);
        view.put("serviceInfoList", servicesOf((String) other.get("userId"), false));
        return view;
    }

    private synchronized Reply favouriteUsers(Call call, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String userId : store.home.favouritesOf((String) user.get("userId"))) {
            Map<String, Object> other = store.userById(userId);
            if (other != null) {
                found.add(helper(other));
            }
        }
        return page("mobileUserInfos", found, call);
    }

    /**
     * A need (message: the Requirement's JSON) from the user, given its end time and pushed as a broadcast order
     * (pushType 5) to the other users with a service on the shelf in its category ("不限": any).
     */
    @SuppressWarnings("unchecked")
    private Reply sendNeed(Call call, Map<String, Object> user) {
        Map<String, Object> need = StubServer.GSON.fromJson(call.param("message"), Map.class);
        if (need == null || !user.get("userId").equals(need.get("publisherId"))) {
            return Reply.fail("需求不正确");
        }
        String category = need.get("reqCategoryId") == null ? "" : String.valueOf(need.get("reqCategoryId"));
        List<Object> helpers = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> service : services.values()) {
                Object helper = service.get("publisherId");
                if ("1".equals(service.get("shelfStatus")) && !helper.equals(user.get("userId")) && !helpers.contains(helper)
                        && (category.isEmpty() || "不限".equals(need.get("reqCategoryName")) || category.equals(service.get("serviceCategoryId")))) {
                    helpers.add(helper);
                }
            }
        }
        need.put("endTime", System.currentTimeMillis() + NEED_MINUTES * 60 * 1000);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("pushType", "5");
        push.put("requirement", need);
        for (Object helper : helpers) {
            Push.toUser((String) helper, StubServer.GSON.toJson(push));
        }
        return Reply.ok(Collections.singletonMap("key", helpers.size()), "已通知" + helpers.size() + "位帮帮");
    }
}
