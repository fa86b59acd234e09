// Replacement backend: friends and blacklist relations, the user search, a user's public profile, the
// chat token check for the IM stand-in, and the paid video chat's billing sessions (charged per minute
// from the buyer's balance).
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

public class ChatEndpoints {
    /** What one minute of video chat costs, in yuan. */
    static final BigDecimal VIDEO_PRICE = new BigDecimal("1.00");
    /** Relation statuses as the app sends them: a friend, or a user on the blacklist. */
    static final String FRIEND = "1";
    static final String BLACKLISTED = "-1";

    private static final String CHAT_USER = "stub.server.chat.user";
    private static volatile ChatEndpoints current;
    private static final Set<String> ISSUED = new HashSet<>();

    private final StubServer server;
    private final Store store;
    /** userId -> (other user's id -> status), in the order they were added. */
    private final Map<String, Map<String, String>> relations = new HashMap<>();
    /** sessionId -> video chat session (buyerId, serviceId, orderId, minutes charged, ended). */
    private final Map<String, Map<String, Object>> videoSessions = new LinkedHashMap<>();

    ChatEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        current = this;
        System.getProperties().put(CHAT_USER, (Function<String, String>) this::userOfToken);
        server.route(StubServer.JINBANG_PORT, "/jinbang/friend/add.do", server.signedIn(this::addRelation));
        server.route(StubServer.JINBANG_PORT, "/jinbang/friend/del.do", server.signedIn(this::deleteRelation));
        server.route(StubServer.JINBANG_PORT, "/jinbang/friend/listFriend.do", server.signedIn(this::listFriends));
        server.route(StubServer.JINBANG_PORT, "/jinbang/friend/findUserByConditions.do", server.signedIn(this::findUsers));
        server.route(StubServer.JINBANG_PORT, "/jinbang/mobileUserInfo/getById.do", server.signedIn(this::userById));
        server.route(StubServer.API_PORT, "/video/order/preCreate", server.signedIn(this::videoPreCreate));
        server.route(StubServer.API_PORT, "/video/order/create", server.signedIn(this::videoCreate));
        server.route(StubServer.API_PORT, "/video/order/heartbeat", server.signedIn(this::videoHeartbeat));
        server.route(StubServer.API_PORT, "/video/order/end", server.signedIn(this::videoEnd));
    }

    /**
     * The user a chat token from im/getToken.do was issued to, or null. Asks the running server
     * through the system properties, which the start command's server and the phone under
     * Robolectric (each with its own copy of this class) share.
     */
    @SuppressWarnings("unchecked")
    public static String chatUser(String token) {
        Function<String, String> check = (Function<String, String>) System.getProperties().get(CHAT_USER);
        return check == null || token == null ? null : check.apply(token);
    }

    private String userOfToken(String token) {
        synchronized (ISSUED) {
            if (!ISSUED.contains(token)) {
                return null;
            }
        }
        String userId = token.substring(0, token.indexOf('|'));
        return store.userById(userId) == null ? null : userId;
    }

    /** Records a chat token im/getToken.do issued. */
    static void issued(String token) {
        synchronized (ISSUED) {
            ISSUED.add(token);
        }
    }

    /** The relation status userId keeps for otherId ("1" friend, "-1" blacklisted), or null. */
    public synchronized String relation(String userId, String otherId) {
        Map<String, String> mine = relations.get(userId);
        return mine == null ? null : mine.get(otherId);
    }

    /** The chat endpoints of the server (for tests that look at its state). */
    public static ChatEndpoints of(StubServer server) {
        return current;
    }

    /** Sets a user's balance in yuan, as a recharge would (for tests). */
    public void setBalance(String userId, String yuan) {
        store.userById(userId).put("balance", new BigDecimal(yuan).setScale(2, RoundingMode.DOWN).toPlainString());
    }

    public String balance(String userId) {
        return (String) store.userById(userId).get("balance");
    }

    private Reply addRelation(Call call, Map<String, Object> user) {
        String status = call.param("status");
        Map<String, Object> other = store.userById(call.param("receiveId"));
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        if (other == null || other == user) {
            return Reply.fail("用户不存在");
        }
        if (!FRIEND.equals(status) && !BLACKLISTED.equals(status)) {
            return Reply.fail("状态错误");
        }
        synchronized (this) {
            Map<String, String> mine = relations.get(call.param("userId"));
            if (mine == null) {
                mine = new LinkedHashMap<>();
                relations.put(call.param("userId"), mine);
            }
            if (FRIEND.equals(status) && FRIEND.equals(mine.get(call.param("receiveId")))) {
                return Reply.fail("已经是好友了");
            }
            mine.put(call.param("receiveId"), status);
        }
        Map<String, Object> rela = rela(call.param("userId"), other, status);
        rela.put("info", call.param("info"));
        return Reply.ok(Collections.singletonMap("friendRela", rela), FRIEND.equals(status) ? "添加好友成功" : "已加入黑名单");
    }

    private Reply deleteRelation(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        synchronized (this) {
            Map<String, String> mine = relations.get(call.param("userId"));
            if (mine == null || !call.param("status").equals(mine.get(call.param("receiveId")))) {
                return Reply.fail(FRIEND.equals(call.param("status")) ? "不是好友" : "不在黑名单中");
            }
            mine.remove(call.param("receiveId"));
        }
        return Reply.ok(Collections.singletonMap("friendRela", null), "操作成功");
    }

    private Reply listFriends(Call call, Map<String, Object> user) {
        List<Map<String, Object>> friends = new ArrayList<>();
        synchronized (this) {
            Map<String, String> mine = relations.get(user.get("userId"));
            for (Map.Entry<String, String> entry : mine == null ? Collections.<Map.Entry<String, String>>emptySet() : mine.entrySet()) {
                Map<String, Object> other = store.userById(entry.getKey());
                if (FRIEND.equals(entry.getValue()) && other != null) {
                    friends.add(rela((String) user.get("userId"), other, FRIEND));
                }
            }
        }
        int start = Math.max(0, parse(call.param("start"), 0));
        int limit = Math.max(1, parse(call.param("limit"), 10));
        List<Map<String, Object>> page = friends.subList(Math.min(start, friends.size()), Math.min(start + limit, friends.size()));
        return Reply.envelope(true, Collections.singletonMap("friendRelas", new ArrayList<>(page)), "成功", null,
                friends.size(), (friends.size() + limit - 1) / limit);
    }

    /** Users whose phone number or name holds the condition (not the searcher). */
    private Reply findUsers(Call call, Map<String, Object> user) {
        String condition = call.param("condition");
        List<Map<String, Object>> found = new ArrayList<>();
        if (!condition.isEmpty()) {
            for (Map<String, Object> other : store.users()) {
                if (other != user && (String.valueOf(other.get("loginName")).contains(condition)
                        || String.valueOf(other.get("realName")).contains(condition))) {
                    String status = relation((String) user.get("userId"), (String) other.get("userId"));
                    found.add(rela((String) user.get("userId"), other, status == null ? "0" : status));
                }
            }
        }
        return Reply.ok(Collections.singletonMap("friendRelas", found), found.isEmpty() ? "没有找到用户" : "成功");
    }

    private Reply userById(Call call, Map<String, Object> user) {
        String id = call.params.containsKey("id") ? call.param("id") : call.param("userId");
        Map<String, Object> other = store.userById(id);
        if (other == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(Collections.singletonMap("mobileUserInfo", Users.othersView(other)), "成功");
    }

    private static Map<String, Object> rela(String userId, Map<String, Object> other, String status) {
        Map<String, Object> rela = new LinkedHashMap<>();
        rela.put("userId", userId);
        rela.put("receiveId", other.get("userId"));
        rela.put("status", status);
        rela.put("userName", other.get("realName") == null || "".equals(other.get("realName")) ? other.get("loginName") : other.get("realName"));
        rela.put("portrait", other.get("portrait"));
        rela.put("gender", other.get("gender"));
        return rela;
    }

    /** How many whole minutes the user's balance pays for. */
    private int minutesPaid(Map<String, Object> user) {
        return new BigDecimal(String.valueOf(user.get("balance"))).divide(VIDEO_PRICE, 0, RoundingMode.DOWN).intValue();
    }

    private Map<String, Object> result(String sessionId, Map<String, Object> user, int minutes) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sessionId", sessionId);
        result.put("buyerId", user.get("userId"));
        result.put("minutes", minutes);
        result.put("videoPrice", VIDEO_PRICE);
        return Collections.singletonMap("result", (Object) result);
    }

    private Reply videoPreCreate(Call call, Map<String, Object> user) {
        if (call.param("serviceId").isEmpty()) {
            return Reply.fail("服务不存在");
        }
        synchronized (user) {
            int minutes = minutesPaid(user);
            return minutes < 1 ? Reply.fail("余额不足，请先充值") : Reply.ok(result(null, user, minutes), "成功");
        }
    }

    private Reply videoCreate(Call call, Map<String, Object> user) {
        if (call.param("serviceId").isEmpty()) {
            return Reply.fail("服务不存在");
        }
        synchronized (user) {
            if (minutesPaid(user) < 1) {
                return Reply.fail("余额不足，请先充值");
            }
            Map<String, Object> session = new LinkedHashMap<>();
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            session.put("buyerId", user.get("userId"));
            session.put("serviceId", call.param("serviceId"));
            session.put("orderId", call.param("orderId"));
            session.put("minutes", 0);
            session.put("ended", false);
            synchronized (this) {
                videoSessions.put(sessionId, session);
            }
            return Reply.ok(result(sessionId, user, minutesPaid(user)), "成功");
        }
    }

    /** Each heartbeat starts a minute: charges it and answers the whole minutes still paid for. */
    private Reply videoHeartbeat(Call call, Map<String, Object> user) {
        Map<String, Object> session = videoSession(call.param("sessionId"), user);
        if (session == null || (Boolean) session.get("ended")) {
            return Reply.fail("会话不存在或已结束");
        }
        synchronized (user) {
            if (store.wallets.change(user, Wallets.VIDEO, "视频费", VIDEO_PRICE.negate()) == null) {
                return Reply.fail("余额不足");
            }
            session.put("minutes", (Integer) session.get("minutes") + 1);
            return Reply.ok(result(call.param("sessionId"), user, minutesPaid(user)), "成功");
        }
    }

    private Reply videoEnd(Call call, Map<String, Object> user) {
        Map<String, Object> session = videoSession(call.param("sessionId"), user);
        if (session == null || (Boolean) session.get("ended")) {
            return Reply.fail("会话不存在或已结束");
        }
        session.put("ended", true);
        return Reply.ok(result(call.param("sessionId"), user, (Integer) session.get("minutes")), "通话结束");
    }

    private synchronized Map<String, Object> videoSession(String sessionId, Map<String, Object> user) {
        Map<String, Object> session = videoSessions.get(sessionId);
        return session == null || !user.get("userId").equals(session.get("buyerId")) ? null : session;
    }

    /** The user's video chat sessions, oldest first (for tests). */
    public synchronized List<Map<String, Object>> videoSessions(String buyerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> session : videoSessions.values()) {
            if (buyerId.equals(session.get("buyerId"))) {
                list.add(new LinkedHashMap<>(session));
            }
        }
        return list;
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
