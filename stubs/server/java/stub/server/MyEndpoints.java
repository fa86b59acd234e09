// Replacement backend: my city, real-name verification and its review, my members
// (the users I invited), my income and the web pages the app opens.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

public class MyEndpoints {
    /** Key of the verification record in the user map (kept by the server alone, see Users). */
    static final String AUTH = "userAuthenticationRela";
    /** Key of the user's income from members, in yuan. */
    static final String INCOME = "income";

    private final StubServer server;
    private final Store store;

    MyEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        int api = StubServer.API_PORT;
        int jinbang = StubServer.JINBANG_PORT;
        server.route(api, "/userInfo/updateCityInfo", server.signedIn(this::updateCity));
        server.route(api, "/userAuth/getByUserId", server.signedIn(this::verification));
        server.route(api, "/userAuth/save.do", server.signedIn(this::saveVerification));
        // The partner sign-up share (ShareFragment's first button) is not open on this server.
        server.route(api, "/upgradeOrderInfo/getH5ppSwitch", call -> Reply.ok(Collections.singletonMap("flag", false), "成功"));
        server.route(jinbang, "/jinbang/mobileUserInfo/countNum.do", server.signedIn(this::memberCount));
        server.route(jinbang, "/jinbang/mobileUserInfo/getSubordinate.do", server.signedIn(this::members));
        server.route(jinbang, "/jinbang/mobileUserInfo/getIncome.do", server.signedIn(this::income));
        server.route(api, "/web/index.html", call -> Reply.file("text/html;charset=UTF-8", Data.bytes("web.html")));
    }

    /** The native city by its code, with its name and province from the city list. */
    private Reply updateCity(Call call, Map<String, Object> user) {
        for (Map<String, Object> city : Data.list("cities.json")) {
            if (call.param("nativeCity").equals(city.get("cityCode"))) {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("nativeCity", (String) city.get("cityCode"));
                fields.put("nativeCityName", (String) city.get("cityName"));
                fields.put("nativeProvince", String.valueOf(city.get("provinceCode")));
                fields.put("nativeProvinceName", (String) city.get("provinceName"));
                Users.update(user, fields);
                return Reply.ok(Collections.singletonMap("mobileUserInfo", Users.publicView(user)), "修改成功");
            }
        }
        return Reply.fail("没有这个城市");
    }

    /** The verification record; before any is sent: not verified (0), with the inviter's code filled in. */
    private Reply verification(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        return Reply.ok(Collections.singletonMap("userAuthenticationRela", record(user)), "成功");
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> record(Map<String, Object> user) {
        Map<String, Object> record = (Map<String, Object>) user.get(AUTH);
        if (record == null) {
            record = new LinkedHashMap<>();
            record.put("authStatus", "0");
            Object inviterId = user.get("inviterId");
            Map<String, Object> inviter = inviterId == null ? null : store.userById((String) inviterId);
            record.put("inviteCode", inviter == null ? null : inviter.get("loginName"));
        }
        return record;
    }

    /** A verification sent for review (status 1); the inviter's code must name a user. */
    private synchronized Reply saveVerification(Call call, Map<String, Object> user) {
        if (!user.get("userId").equals(call.param("userId"))) {
            return Reply.fail("用户不匹配");
        }
        String status = (String) record(user).get("authStatus");
        if ("1".equals(status) || "2".equals(status)) {
            return Reply.fail("1".equals(status) ? "认证正在审核中" : "您已通过实名认证");
        }
        String[] fields = {"trueName", "idCard", "certificatePhoto", "certificateWithHand", "idCardFront", "idCardOpposite"};
        for (String field : fields) {
            if (call.param(field).isEmpty()) {
                return Reply.fail("认证资料不完整");
            }
        }
        Map<String, Object> inviter = store.userByPhone(call.param("invitationCode"));
        if (inviter == null || inviter == user) {
            return Reply.fail("邀请码不存在");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("authStatus", "1");
        record.put("authReason", null);
        record.put("inviteCode", call.param("invitationCode"));
        for (String field : fields) {
            record.put(field, call.param(field));
        }
        user.put(AUTH, record);
        user.put("authStatus", "1");
        return Reply.ok(null, "提交成功");
    }

    /**
     * The reviewer's decision on the verification the user sent (the server's staff work): passed
     * (status 2), or refused (status -1) with the reason. False when none is waiting.
     */
    @SuppressWarnings("unchecked")
    public static boolean review(Store store, String phone, boolean passed, String reason) {
        Map<String, Object> user = store.userByPhone(phone);
        synchronized (store) {
            Map<String, Object> record = user == null ? null : (Map<String, Object>) user.get(AUTH);
            if (record == null || !"1".equals(record.get("authStatus"))) {
                return false;
            }
            record.put("authStatus", passed ? "2" : "-1");
            record.put("authReason", passed ? null : reason);
            user.put("authStatus", record.get("authStatus"));
            return true;
        }
    }

    /** The verification status the server keeps for the user ("0" before any was sent). */
    public static String verificationStatus(Store store, String phone) {
        Map<String, Object> user = store.userByPhone(phone);
        return user == null ? null : String.valueOf(user.get("authStatus"));
    }

    /** A field of the user's record as the server keeps it (for a look from outside, as the staff have). */
    public static Object field(Store store, String phone, String field) {
        Map<String, Object> user = store.userByPhone(phone);
        return user == null ? null : user.get(field);
    }

    private Reply memberCount(Call call, Map<String, Object> user) {
        return Reply.ok(Collections.singletonMap("countNum", String.valueOf(store.usersInvitedBy(call.param("userId")).size())), "成功");
    }

    /** The users the given user invited, ten a page (page from 1), newest first. */
    private Reply members(Call call, Map<String, Object> user) {
        List<Map<String, Object>> invited = store.usersInvitedBy(call.param("userId"));
        Collections.reverse(invited);
        int page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
        int limit = call.param("limit").isEmpty() ? 10 : Integer.parseInt(call.param("limit"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i >= 0 && i < invited.size() && i < page * limit; i++) {
            rows.add(Users.publicView(invited.get(i)));
        }
        int totalPage = (invited.size() + limit - 1) / limit;
        return Reply.envelope(true, Collections.singletonMap("mobileUserInfos", rows), "成功", null, invited.size(), totalPage);
    }

    private Reply income(Call call, Map<String, Object> user) {
        Map<String, Object> owner = store.userById(call.param("userId"));
        if (owner == null) {
            return Reply.fail("用户不存在");
        }
        Object income = owner.get(INCOME);
        return Reply.ok(Collections.singletonMap("income", String.format("%.2f", income == null ? 0.0 : (Double) income)), "成功");
    }
}
