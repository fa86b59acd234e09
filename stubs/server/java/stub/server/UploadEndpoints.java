// Replacement backend: the cloud file store the app uploads photos and videos to with the Qiniu SDK.
// The token endpoint hands out a signed upload token with the upload host and download domain, both
// on this server; the upload host takes the SDK's form upload (multipart: token, key, file), keeps
// the file and serves it back at domain + "/" + key.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

class UploadEndpoints {
    static final String UPLOAD_PATH = "/qiniu/upload";
    static final String FILES_PATH = "/qiniu/files";
    private static final String ACCESS_KEY = "didon";
    private static final String BUCKET = "didon";
    private static final long TOKEN_SECONDS = 3600;

    private final StubServer server;
    private final byte[] secret = new byte[20];
    /** Stored files by key. */
    private final Map<String, byte[]> files = new HashMap<>();

    UploadEndpoints(StubServer server) {
        this.server = server;
        // The signing secret is drawn at random on each run, so a token handed out before a
        // restart fails the check with 401. Qiniu instead signs with the account's fixed secret
        // key.
        new SecureRandom().nextBytes(secret);
    }

    void register() {
        server.route(StubServer.JINBANG_PORT, "/jinbang/token/getQiNiuUploadToken", server.signedIn(this::token));
        server.route(StubServer.JINBANG_PORT, UPLOAD_PATH, this::upload);
        server.route(StubServer.API_PORT, "/userInfo/updateInfo", server.signedIn(this::updateInfo));
    }

    static String base() {
        return "http://" + StubServer.HOST + ":" + StubServer.JINBANG_PORT;
    }

    /** {token, upHost, domain}: a token "accessKey:sign:policy" as the SDK parses it (policy: scope, deadline). */
    private Reply token(Call call, Map<String, Object> user) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        policy.put("endUser", user.get("userId"));
        String encoded = base64(StubServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        answer.put("upHost", base() + UPLOAD_PATH);
        answer.put("domain", base() + FILES_PATH);
        return Reply.ok(answer, "成功");
    }

    /** One profile field (e.g. the portrait's address after an upload): columnName, value. */
    private Reply updateInfo(Call call, Map<String, Object> user) {
        Users.update(user, java.util.Collections.singletonMap(call.param("columnName"), call.param("value")));
        return Reply.ok(java.util.Collections.singletonMap("mobileUserInfo", Users.publicView(user)), "修改成功");
    }

    /** The form upload: checks the token, keeps the file under its key, answers {key, hash} as JSON. */
    private Reply upload(Call call) {
        Map<String, byte[]> fields = multipart(call);
        if (fields == null || !fields.containsKey("token") || !fields.containsKey("file")) {
            return status(400, "{\"error\":\"multipart with token and file expected\"}");
        }
        String[] token = new String(fields.get("token"), StandardCharsets.UTF_8).split(":");
        if (token.length != 3 || !ACCESS_KEY.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            return status(401, "{\"error\":\"bad token\"}");
        }
        // Only the policy's deadline is read. The scope is ignored and every file lands in the one
        // map, whereas Qiniu stores the file in the bucket that the scope names.
        Map<?, ?> policy = StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8), Map.class);
        if (((Number) policy.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
            return status(401, "{\"error\":\"expired token\"}");
        }
        // With no key field, the file gets a random name of 32 hex digits; Qiniu would name it
        // after its content hash.
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8)
                : UUID.randomUUID().toString().replace("-", "");
        byte[] data = fields.get("file");
        synchronized (files) {
            files.put(key, data);
        }
        server.route(StubServer.JINBANG_PORT, FILES_PATH + "/" + key, get -> Reply.file(contentType(key), stored(key)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", key);
        // The hash is a name-based UUID of the bytes, not Qiniu's content etag, so it differs from
        // what the real service answers for the same file.
        answer.put("hash", UUID.nameUUIDFromBytes(data).toString());
        return Reply.file("application/json", StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The file stored under the key, or null. */
    byte[] stored(String key) {
        synchronized (files) {
            return files.get(key);
        }
    }

    private static Reply status(int status, String json) {
        return new Reply(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String key) {
        String name = key.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** The parts of a multipart/form-data body by field name, or null when the body is not one. */
    static Map<String, byte[]> multipart(Call call) {
        String type = call.contentType;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past "\r\n" (or "--" at the end)
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int nameAt = headers.indexOf("name=\"");
                if (nameAt >= 0) {
                    String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                    ByteArrayOutputStream value = new ByteArrayOutputStream();
                    value.write(body, headersEnd + 4, next - 2 - (headersEnd + 4)); // the part ends with "\r\n"
                    fields.put(name, value.toByteArray());
                }
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
