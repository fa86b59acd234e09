// Replacement backend: the other version's API (/api/..., config.ApiUrls), Staff part: a helper's profile and work
// photos (the users who offer a service, HomeEndpoints), the comments users leave on their orders, and red packets
// sent to a helper from the sender's balance.
package stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class OtherStaffEndpoints {
    /** The ready-made comments offered when rating an order. */
    private static final List<String> TAGS = Arrays.asList("准时到达", "服务热情", "技术专业", "价格公道");

    private final StubServer server;
    private final Store store;
    /** Comments by helper (staffId), newest first. */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private int nextPacket = 1;

    OtherStaffEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/api/servants/info", call -> staff(call, false));
        server.route(api, "/api/servants/detail", call -> staff(call, true));
        server.route(api, "/api/comments/list", this::commentList);
        server.route(api, "/api/comments/tags", call -> Reply.ok(tags(), "成功"));
        server.route(api, "/api/comments/submit", server.signedIn(this::submit));
        server.route(api, "/api/redPackets/send", server.signedIn(this::sendRedPacket));
    }

    /** A user who offers a service, or null. */
    private Map<String, Object> helper(String staffId) {
        Map<String, Object> user = staffId.isEmpty() ? null : store.userById(staffId);
        return user == null || store.home.serviceOf(staffId) == null ? null : user;
    }

    /** The helper's profile (ServantModel), or with detail the helper's work photos (WorkImagesModel). */
    private Reply staff(Call call, boolean detail) {
        Map<String, Object> user = helper(call.param("staffId"));
        if (user == null) {
            return Reply.fail("没有这位帮助者");
        }
        return Reply.ok(detail ? photos(user) : servant(user), "成功");
    }

    private Map<String, Object> servant(Map<String, Object> user) {
        String staffId = (String) user.get("userId");
        Map<String, Object> service = store.home.serviceOf(staffId);
        List<Map<String, Object>> mine = commentsOf(staffId);
        int stars = 0;
        for (Map<String, Object> comment : mine) {
            stars += (Integer) comment.get("star");
        }
        Map<String, Object> servant = new LinkedHashMap<>();
        servant.put("staffId", staffId);
        servant.put("portrait", user.get("portrait"));
        servant.put("realName", user.get("realName"));
        servant.put("gender", user.get("gender"));
        // Out of 10: twice the mean of the comments' 1-5 stars.
        servant.put("star", mine.isEmpty() ? 0 : Math.round(stars * 2f / mine.size()));
        servant.put("totalReceiveOrderNum", user.get("acceptNum"));
        servant.put("workNumber", staffId);
        servant.put("skill", service.get("serviceName"));
        servant.put("skillTerm", service.get("serviceConent"));
        servant.put("skillImages", service.get("servicePhoto"));
        servant.put("imageNumber", photos(user).size());
        servant.put("certificationState", "2".equals(user.get("authStatus")) ? 1 : 0);
        servant.put("commentNum", mine.size());
        servant.put("showServeMe", true);
        return servant;
    }

    private static List<Map<String, Object>> photos(Map<String, Object> user) {
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String url : String.valueOf(user.get("photos")).split(",")) {
            if (!url.isEmpty()) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("id", photos.size() + 1);
                photo.put("image", url);
                photos.add(photo);
            }
        }
        return photos;
    }

    private synchronized List<Map<String, Object>> commentsOf(String staffId) {
        return new ArrayList<>(comments.getOrDefault(staffId, new ArrayList<>()));
    }

    /** A page (zero-based, of size rows) of the helper's comments, newest first. */
    private Reply commentList(Call call) {
        List<Map<String, Object>> all = commentsOf(call.param("staffId"));
        int size = Math.max(1, (int) number(call.param("size"), 10));
        int from = Math.max(0, (int) number(call.param("page"), 0)) * size;
        return Reply.ok(from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size)), "成功");
    }

    private static List<Map<String, Object>> tags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String tag : TAGS) {
            tags.add(new LinkedHashMap<>(java.util.Collections.singletonMap("commentName", tag)));
        }
        return tags;
    }

    /**
     * Rates a finished order of the user's (orderState 12, see OtherOrderEndpoints, or 23 once the buyer confirms the help) with 1 to 5 stars and the comment,
     * which goes to the order's helper; the order is then rated (16).
     */
    private synchronized Reply submit(Call call, Map<String, Object> me) {
        Map<String, Object> order = store.orders.byCode(call.param("orderCode"));
        int star = (int) number(call.param("star"), 0);
        if (order == null || !order.containsKey("orderState") || !me.get("userId").equals(order.get("publisherId"))) {
            return Reply.fail("订单不存在");
        }
        int state = ((Number) order.get("orderState")).intValue();
        if (state != 12 && state != 23) {
            return Reply.fail(state == 16 ? "该订单已评价" : "订单当前状态不能评价");
        }
        if (star < 1 || star > 5) {
            return Reply.fail("请为帮助者打分");
        }
        String mobile = String.valueOf(me.get("mobile"));
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("userName", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        comment.put("content", call.param("comment"));
        comment.put("star", star);
        comment.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comments.computeIfAbsent(String.valueOf(order.get("staffId")), k -> new ArrayList<>()).add(0, comment);
        order.put("orderState", 16);
        return Reply.ok(null, "评价成功");
    }

    /** Sends a red packet of sendAmount (yuan) from the user's balance to the helper (RedPacketConfig.staffId); one for no one lies on the map (OtherHomeEndpoints). */
    private Reply sendRedPacket(Call call, Map<String, Object> me) {
        if (call.param("staffId").isEmpty()) {
            return store.otherHome.placeRedPacket(call, me);
        }
        Map<String, Object> helper = helper(call.param("staffId"));
        BigDecimal amount = BigDecimal.valueOf(number(call.param("sendAmount"), 0));
        if (helper == null || helper == me) {
            return Reply.fail("没有这位帮助者");
        }
        if (amount.signum() <= 0) {
            return Reply.fail("请输入红包金额");
        }
        if (store.wallets.change(me, Wallets.TRADE, "发红包", amount.negate()) == null) {
            return Reply.fail("余额不足");
        }
        store.wallets.change(helper, Wallets.TRADE, "收到红包", amount);
        Map<String, Object> sent = new LinkedHashMap<>();
        synchronized (this) {
            sent.put("id", nextPacket++);
        }
        return Reply.ok(sent, "红包已发出");
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
