// Replacement backend: the other version's API (/api/..., config.ApiUrls), User part: SMS code login
// (a new phone gets a user in the shared store), the profile (name, gender, portrait, ID card, bank
// card), its review, honor levels, feedback, and the photos the app uploads.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

public class OtherUserEndpoints {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** The growth a user needs for each honor grade, grade 1 first. */
    private static final int[] GRADE_GROWTH = {0, 100, 300, 600, 1000};
    private static final String[] GRADE_NAMES = {"普通会员", "铜牌会员", "银牌会员", "金牌会员", "钻石会员"};
    /** The profile fields users/modify changes (ModifyUserReq). */
    private static final List<String> MODIFIABLE = Arrays.asList("transferBankCardName", "transferBankCardCode",
            "transferBankUserName", "transferBankCard", "idCard", "idCardPhotos");
    /** What a review needs filled in. */
    private static final List<String> FOR_REVIEW = Arrays.asList("transferBankCard", "transferBankCardName",
            "transferBankUserName", "idCard", "idCardPhotos");

    private final StubServer server;
    private final Store store;
    /** This version's own part of each profile (ID card, bank card, review, growth), by user id. */
    private final Map<String, Map<String, Object>> profiles = new HashMap<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    OtherUserEndpoints(StubServer server) {
        this.server = server;
        this.store = server.store;
        store.otherUsers = this;
    }

    void register() {
        int api = StubServer.API_PORT;
        server.route(api, "/api/users/sendCode", this::sendCode);
        server.route(api, "/api/users/login", this::login);
        server.route(api, "/api/users/myInfo", server.signedIn((call, user) -> Reply.ok(info(user), "成功")));
        server.route(api, "/api/users/approveStatus", server.signedIn((call, user) -> Reply.ok(info(user), "成功")));
        server.route(api, "/api/users/update", server.signedIn(this::update));
        server.route(api, "/api/users/modify", server.signedIn(this::modify));
        server.route(api, "/api/users/approve", server.signedIn(this::approve));
        server.route(api, "/api/users/honorLevels", call -> Reply.ok(levels(), "成功"));
        server.route(api, "/api/users/feedback", server.signedIn(this::feedback));
        server.route(api, "/api/files/upload", server.signedIn(this::upload));
    }

    private Reply sendCode(Call call) {
        if (!PHONE.matcher(call.param("mobile")).matches()) {
            return Reply.fail("手机号格式不正确");
        }
        store.sendSmsCode(call.param("mobile"));
        return Reply.ok(null, "验证码已发送");
    }

    /** Checks and spends the SMS code; a phone not yet known becomes a user. Answers the model User. */
    private Reply login(Call call) {
        String phone = call.param("mobile");
        if (!store.useSmsCode(phone, call.param("code"))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> user;
        synchronized (store) {
            user = store.userByPhone(phone);
            if (user == null) {
                user = store.addUser(phone, null, null);
            }
        }
        if (!call.param("cityName").isEmpty()) {
            profile(user).put("cityName", call.param("cityName"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mobile", phone);
        answer.put("token", store.openSession(user));
        return Reply.ok(answer, "登录成功");
    }

    /** Name and gender, and the portrait when a file comes with them (a multipart form). */
    private Reply update(Call call, Map<String, Object> user) {
        Map<String, String> fields = new HashMap<>(call.params);
        Map<String, byte[]> parts = UploadEndpoints.multipart(call);
        if (parts != null) {
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                if (!part.getKey().equals("file")) {
                    fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                }
            }
            if (parts.containsKey("file")) {
                fields.put("portrait", "http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/api/" + keep(parts.get("file")));
            }
        }
        fields.keySet().retainAll(Arrays.asList("realName", "gender", "portrait"));
        synchronized (store) {
            Users.update(user, fields);
        }
        return Reply.ok(info(user), "修改成功");
    }

    /** The ID card and bank card fields sent; a change waits for the user to send it for review again. */
    private Reply modify(Call call, Map<String, Object> user) {
        Map<String, Object> profile = profile(user);
        synchronized (profile) {
            boolean changed = false;
            for (String field : MODIFIABLE) {
                if (call.params.containsKey(field) && !call.param(field).equals(profile.get(field))) {
                    profile.put(field, call.param(field));
                    changed = true;
                }
            }
            if (changed) {
                profile.put("approveStatus", 0);
                profile.put("approveContent", null);
            }
        }
        return Reply.ok(info(user), "修改成功");
    }

    /** Sends the profile for review (status 1): only a changed one (status 0) with all its fields. */
    private Reply approve(Call call, Map<String, Object> user) {
        Map<String, Object> profile = profile(user);
        synchronized (profile) {
            if (!Integer.valueOf(0).equals(profile.get("approveStatus"))) {
                return Reply.fail("资料未修改或正在审核");
            }
            for (String field : FOR_REVIEW) {
                if (profile.get(field) == null || profile.get(field).toString().isEmpty()) {
                    return Reply.fail("资料不完整");
                }
            }
            profile.put("approveStatus", 1);
        }
        return Reply.ok(info(user), "提交成功");
    }

    private Reply feedback(Call call, Map<String, Object> user) {
        if (call.param("content").isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        synchronized (feedback) {
            feedback.computeIfAbsent((String) user.get("userId"), id -> new ArrayList<>()).add(call.param("content"));
        }
        return Reply.ok(null, "感谢您的反馈");
    }

    /** A photo (multipart "file"): kept and served under /api/files/; answers its path under /api/. */
    private Reply upload(Call call, Map<String, Object> user) {
        Map<String, byte[]> parts = UploadEndpoints.multipart(call);
        if (parts == null || !parts.containsKey("file")) {
            return Reply.fail("没有文件");
        }
        return Reply.ok(keep(parts.get("file")), "上传成功");
    }

    private String keep(byte[] data) {
        String path = "files/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        synchronized (files) {
            files.put(path, data);
        }
        server.route(StubServer.API_PORT, "/api/" + path, get -> Reply.file("image/jpeg", stored(path)));
        return path;
    }

    private byte[] stored(String path) {
        synchronized (files) {
            return files.get(path);
        }
    }

    private static List<Map<String, Object>> levels() {
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int i = 0; i < GRADE_GROWTH.length; i++) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("grade", i + 1);
            level.put("name", GRADE_NAMES[i]);
            level.put("growthValue", GRADE_GROWTH[i]);
            levels.add(level);
        }
        return levels;
    }

    private synchronized Map<String, Object> profile(Map<String, Object> user) {
        return profiles.computeIfAbsent((String) user.get("userId"), id -> {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("approveStatus", 0);
            profile.put("integral", 0);
            return profile;
        });
    }

    /** The user as the app's UserInfoModel: the shared record and this version's part, with the honor grade. */
    private Map<String, Object> info(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> profile = profile(user);
        synchronized (store) {
            info.put("id", user.get("userId"));
            for (String field : new String[]{"loginName", "mobile", "realName", "gender", "portrait"}) {
                info.put(field, user.get(field));
            }
        }
        synchronized (profile) {
            info.putAll(profile);
            int integral = (Integer) profile.get("integral");
            int grade = 1;
            while (grade < GRADE_GROWTH.length && integral >= GRADE_GROWTH[grade]) {
                grade++;
            }
            Map<String, Object> honorary = new LinkedHashMap<>();
            honorary.put("grade", grade);
            honorary.put("userId", user.get("userId"));
            honorary.put("integral", integral);
            honorary.put("growthValue", grade < GRADE_GROWTH.length ? GRADE_GROWTH[grade] - integral : 0);
            info.put("userHonorary", honorary);
        }
        info.remove("integral");
        return info;
    }

    // ---- what the server's staff see and do, for a look from outside

    /** The reviewer's decision on a profile sent for review: approved (2) or refused (-2) with the reason. */
    public boolean review(String phone, boolean approved, String reason) {
        Map<String, Object> profile = profile(store.userByPhone(phone));
        synchronized (profile) {
            if (!Integer.valueOf(1).equals(profile.get("approveStatus"))) {
                return false;
            }
            profile.put("approveStatus", approved ? 2 : -2);
            profile.put("approveContent", approved ? null : reason);
            return true;
        }
    }

    /** A field of the user's profile as the app reads it (UserInfoModel). */
    public Object field(String phone, String field) {
        return info(store.userByPhone(phone)).get(field);
    }

    /** The feedback the user sent, oldest first. */
    public List<String> feedback(String phone) {
        synchronized (feedback) {
            return new ArrayList<>(feedback.getOrDefault((String) store.userByPhone(phone).get("userId"), new ArrayList<>()));
        }
    }

    /** The photo stored under a path the upload answered. */
    public byte[] file(String path) {
        return stored(path);
    }
}
