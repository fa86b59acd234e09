// Replacement backend: the user record, what of it the app sees, and what the app may change.
package stub.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Users {
    /** Fields the app may change through mobileUserInfo/saveOrUpdate.do, and their JSON types. */
    private static final List<String> EDITABLE_TEXT = Arrays.asList(
            "realName", "portrait", "birth", "remark", "photos", "nativeProvinceName", "nativeCityName", "pickState");
    private static final List<String> EDITABLE_WHOLE = Arrays.asList("gender", "nativeProvince", "nativeCity", "acceptNum");
    private static final List<String> EDITABLE_DECIMAL = Arrays.asList("staffLat", "staffLon");
    /** Fields kept by the server alone. */
    private static final List<String> PRIVATE = Arrays.asList("password", "inviterId", MyEndpoints.AUTH, MyEndpoints.INCOME);

    private Users() {
    }

    static Map<String, Object> create(String userId, String phone, String password, String inviterId) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", userId);
        user.put("loginName", phone);
        user.put("mobile", phone);
        user.put("loginToken", null);
        user.put("realName", "");
        user.put("portrait", "");
        user.put("gender", 0);
        user.put("birth", "");
        user.put("remark", "");
        user.put("photos", "");
        user.put("nativeProvince", null);
        user.put("nativeProvinceName", "");
        user.put("nativeCity", null);
        user.put("nativeCityName", "");
        user.put("pickState", "0");
        user.put("pickOrderNum", "0");
        user.put("agentCategory", 0);
        user.put("authStatus", "0");
        user.put("balance", "0.00");
        user.put("isFavourite", "0.0");
        user.put("isChannerDep", "F");
        user.put("status", 1);
        user.put("acceptNum", 0);
        user.put("staffLat", 0.0);
        user.put("staffLon", 0.0);
        user.put("password", password);
        user.put("inviterId", inviterId);
        return user;
    }

    static boolean passwordMatches(Map<String, Object> user, String password) {
        return password.equals(user.get("password"));
    }

    static void setPassword(Map<String, Object> user, String password) {
        user.put("password", password);
    }

    /** The user as the app receives it (MobileUserInfo), without what the server keeps to itself. */
    static Map<String, Object> publicView(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<>(user);
        for (String field : PRIVATE) {
            view.remove(field);
        }
        return view;
    }

    /**
     * Applies the posted profile fields. Values arrive as text (numbers as Gson prints them, e.g.
     * "1.0"); fields the app may not change, and values that are not numbers where a number belongs,
     * are left alone.
     */
    static void update(Map<String, Object> user, Map<String, String> posted) {
        for (Map.Entry<String, String> entry : posted.entrySet()) {
            String field = entry.getKey();
            String value = entry.getValue();
            if (EDITABLE_TEXT.contains(field)) {
                user.put(field, value);
            } else if (EDITABLE_WHOLE.contains(field) && isNumber(value)) {
                user.put(field, (int) Double.parseDouble(value));
            } else if (EDITABLE_DECIMAL.contains(field) && isNumber(value)) {
                user.put(field, Double.parseDouble(value));
            }
        }
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
