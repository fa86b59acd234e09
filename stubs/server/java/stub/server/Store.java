// Replacement backend's in-memory state: users, sessions, captchas and SMS codes.
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** Each user's wallet (WalletEndpoints). */
    public final Wallets wallets = new Wallets(this);
    /** Users by their phone number (the login name). */
    private final Map<String, Map<String, Object>> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String> sessionUserIds = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> sentSms = new ArrayList<>();
    private String lastCaptcha;
    private int nextUserId = 10001;
    /** The home screen's data: nearby helpers and shops, favourites, red packets, ad, versions (HomeEndpoints). */
    public HomeEndpoints home;
    /** The orders between users (OrderEndpoints). */
    public final Orders orders = new Orders(this);
    /** The shop: commodities and their stock, addresses, coupons (ShopEndpoints). */
    public ShopEndpoints shop;
    /** The other version's work records: a helper's path and photos per order (OtherWorkEndpoints). */
    public OtherWorkEndpoints work;
    /** The other version's needs waiting for helpers (OtherNeedEndpoints). */
    public OtherNeedEndpoints needs;
    /** The other version's home: the red packets lying on the map (OtherHomeEndpoints). */
    public OtherHomeEndpoints otherHome;
    /** The other version's profiles, their review and feedback (OtherUserEndpoints). */
    public OtherUserEndpoints otherUsers;

    Store(StubServer server) {
        this.server = server;
    }

    synchronized String newCaptcha(String requestId) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_LETTERS.charAt(random.nextInt(CAPTCHA_LETTERS.length())));
        }
        captchas.put(requestId, code.toString());
        lastCaptcha = code.toString();
        return lastCaptcha;
    }

    /** Whether the text typed for the captcha image of this request id matches, letter case aside. */
    synchronized boolean captchaMatches(String requestId, String typed) {
        String code = captchas.get(requestId);
        return code != null && code.equalsIgnoreCase(typed);
    }

    /** The text of the newest captcha image, as a person reads it off the screen. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** Sends a new SMS code to the phone: the server's log stands where the phone would get it. */
    synchronized void sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        sentSms.add(phone + ":" + code);
        server.log.println("[sms] to " + phone + ": 您的验证码是 " + code);
    }

    /** Checks and spends the SMS code sent to the phone. */
    synchronized boolean useSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The last SMS code sent to the phone, as the phone's owner reads it. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = sentSms.size() - 1; i >= 0; i--) {
            String sms = sentSms.get(i);
            if (sms.startsWith(phone + ":")) {
                return sms.substring(phone.length() + 1);
            }
        }
        return null;
    }

    synchronized Map<String, Object> userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized Map<String, Object> userById(String userId) {
        for (Map<String, Object> user : usersByPhone.values()) {
            if (userId.equals(user.get("userId"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    synchronized Map<String, Object> addUser(String phone, String password, String inviterId) {
        Map<String, Object> user = Users.create(String.valueOf(nextUserId++), phone, password, inviterId);
        usersByPhone.put(phone, user);
        return user;
    }

    /** Opens a session for the user: a new token the app sends back as `_token`. */
    synchronized String openSession(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessionUserIds.put(token, (String) user.get("userId"));
        user.put("loginToken", token);
        return token;
    }

    /** The user whose session the token names, or null. */
    synchronized Map<String, Object> sessionUser(String token) {
        String userId = token == null ? null : sessionUserIds.get(token);
        return userId == null ? null : userById(userId);
    }

    /** The users the given user invited (whose invitation code was this user's), oldest first. */
    synchronized List<Map<String, Object>> usersInvitedBy(String userId) {
        List<Map<String, Object>> invited = new ArrayList<>();
        for (Map<String, Object> user : usersByPhone.values()) {
            if (userId.equals(user.get("inviterId"))) {
                invited.add(user);
            }
        }
        return invited;
    }
}
