// Replacement backend: the other version's API (/api/..., config.ApiUrls), Work part.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.server.StubServer.Call;
import stub.server.StubServer.Reply;

/**
 * What a helper's work on an order leaves (model.WorkPathModel, WorkImagesModel): the positions the helper's phone
 * reported while at work and the photos it took, kept in the shared order under "workPath" and "workImages". The
 * helper's side is not in this app: its reports come through reportPosition and addPhoto (a test's own calls or the start's
 * helper command, as the helper's phone would make them). The publisher of the order reads them.
 */
public class OtherWorkEndpoints {
    private final StubServer server;
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int nextImageId = 1;

    OtherWorkEndpoints(StubServer server) {
        this.server = server;
        server.store.work = this;
    }

    void register() {
        server.route(StubServer.API_PORT, "/api/orders/workPath", server.signedIn(this::workPath));
        server.route(StubServer.API_PORT, "/api/orders/workImages", server.signedIn((call, user) -> {
            Map<String, Object> order = mine(call, user);
            return order == null ? Reply.fail("订单不存在") : Reply.ok(list(order, "workImages"), "成功");
        }));
    }

    /** The helper's phone reports where the helper is at that time (milliseconds) while working on the order. */
    public void reportPosition(String orderCode, double latitude, double longitude, long at) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        point.put("time", at);
        list(server.store.orders.byCode(orderCode), "workPath").add(point);
    }

    /** The helper's phone uploads a photo of the work (its address); returns the photo as the app reads it. */
    public synchronized Map<String, Object> addPhoto(String orderCode, String image) {
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("id", nextImageId++);
        photo.put("image", image);
        photo.put("createTime", time.format(new Date()));
        photo.put("orderCode", orderCode);
        list(server.store.orders.byCode(orderCode), "workImages").add(photo);
        return photo;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> order, String key) {
        synchronized (order) {
            return (List<Map<String, Object>>) order.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
        }
    }

    /** The signed-in user's order that the call's orderCode names, or null. */
    private Map<String, Object> mine(Call call, Map<String, Object> user) {
        Map<String, Object> order = server.store.orders.byCode(call.param("orderCode"));
        return order != null && order.containsKey("orderState") && user.get("userId").equals(order.get("publisherId"))
                ? order : null;
    }

    /**
     * The path in the order it was reported, and its totals: the distance along it in km, the time from the first
     * report to the last, and the price paid with the tip.
     */
    private Reply workPath(Call call, Map<String, Object> user) {
        Map<String, Object> order = mine(call, user);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        List<Map<String, Object>> path = new ArrayList<>(list(order, "workPath"));
        double km = 0;
        for (int i = 1; i < path.size(); i++) {
            km += km(path.get(i - 1), path.get(i));
        }
        long minutes = path.isEmpty() ? 0 : (number(path.get(path.size() - 1), "time") - number(path.get(0), "time")) / 60000;
        Map<String, Object> calculate = new LinkedHashMap<>();
        calculate.put("workMileage", String.format(Locale.US, "%.1f", km));
        calculate.put("workTime", minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟");
        double paid = ((Number) order.getOrDefault("paidAmount", 0)).doubleValue();
        calculate.put("totalPrice", String.format(Locale.US, "%.2f", paid + number(order, "tip")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("workPath", path);
        answer.put("calculate", calculate);
        return Reply.ok(answer, "成功");
    }

    private static long number(Map<String, Object> map, String key) {
        return ((Number) map.getOrDefault(key, 0)).longValue();
    }

    /** Great-circle distance between two reported points, in km. */
    private static double km(Map<String, Object> a, Map<String, Object> b) {
        double lat1 = Math.toRadians((Double) a.get("latitude"));
        double lat2 = Math.toRadians((Double) b.get("latitude"));
        double dLng = Math.toRadians((Double) b.get("longitude") - (Double) a.get("longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
