/*
 * Drives the work detail, work path and work photo screens for a finished order whose publisher is
 * a freshly signed-in user. Each test puts the order straight into the server's store with
 * finishedOrder. Most tests then feed it three timed positions and two photos through work. The
 * test then opens one screen with the extras that screen reads and checks its views or the phone's
 * screen text. The detail screen is handed an OrderModel built by model, while the path and photo
 * screens get only the order code.
 */
package com.syretec.didon;

import android.view.View;
import android.widget.TextView;

import com.syretec.didon.model.OrderModel;
import com.syretec.didon.ui.activity.ImagePagerActivity;
import com.syretec.didon.ui.activity.WorkDetailActivity;
import com.syretec.didon.ui.activity.WorkPathActivity;
import com.syretec.didon.ui.activity.WorkPhotoActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other version's record of a helper's work on an order: the work detail, the work path on the map, the work photos. */
public class OtherWorkTest extends AppTest {
    /**
     * One minute in milliseconds, the unit from which work builds its position timestamps.
     */
    private static final long MINUTE = 60_000L;
    /**
     * One file on the server's API port; work adds a different query string to it for each photo,
     * so the two entries are distinct strings.
     */
    private static final String PHOTO = "http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/api/files/none.jpg";

    /** A user of the other version, signed in on this phone as a user does; returns the user's id. */
    private String signIn() {
        // A fresh number for each call keeps every signed-in user apart in the store the tests
        // share.
        String number = newPhoneNumber();
        signInOther(number);
        // The id is found by scanning the stored users for the one whose mobile matches. If none
        // matches, the method throws, so a failed sign-in stops the test here.
        for (Map<String, Object> u : server.store().users()) {
            if (number.equals(u.get("mobile"))) {
                return (String) u.get("userId");
            }
        }
        throw new IllegalStateException("no user " + number);
    }

    /** A finished order the user asked help for, the helper having set out from Tiananmen. */
    private static Map<String, Object> finishedOrder(String publisherId) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("publisherId", publisherId);
        // The state and the helper's start coordinates are the fields model later copies for the
        // detail screen.
        order.put("orderState", 12);
        order.put("staffLat", 39.9075);
        order.put("staffLon", 116.3972);
        order.put("paidAmount", 50.0);
        order.put("tip", 5);
        // add returns the stored map, and the tests read orderCode from it, so the code comes from
        // the store rather than from this map.
        return server.store().orders.add(order);
    }

    /** The order as the screens that open the work detail hand it on. */
    private static OrderModel model(Map<String, Object> order) {
        OrderModel model = new OrderModel();
        // The casts need a String code, an Integer state and Double coordinates; finishedOrder's
        // int and double literals box to exactly those types.
        model.orderCode = (String) order.get("orderCode");
        model.orderState = (Integer) order.get("orderState");
        model.staffLat = (Double) order.get("staffLat");
        model.staffLon = (Double) order.get("staffLon");
        return model;
    }

    /** The helper walks from Tiananmen by Wangfujing to Guomao in 75 minutes and takes two photos. */
    private static void work(String orderCode) {
        // The first report is set 75 minutes back, so the last one lands at the present; the
        // screens show that span as 1 hour 15 minutes.
        long start = System.currentTimeMillis() - 75 * MINUTE;
        server.store().work.reportPosition(orderCode, 39.9075, 116.3972, start);
        server.store().work.reportPosition(orderCode, 39.9145, 116.4108, start + 40 * MINUTE);
        server.store().work.reportPosition(orderCode, 39.9088, 116.4600, start + 75 * MINUTE);
        // Both photos are the same file; only the query differs, and the detail screen counts two.
        server.store().work.addPhoto(orderCode, PHOTO + "?1");
        server.store().work.addPhoto(orderCode, PHOTO + "?2");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void workDetailShowsTheWorkAndItsPhotos() {
        Map<String, Object> order = finishedOrder(signIn());
        work((String) order.get("orderCode"));

        // The detail screen gets the order as the "OrderContent" extra, built by model rather than
        // fetched by code.
        phone.start(WorkDetailActivity.class.getName(), Collections.singletonMap("OrderContent", model(order)));
        waitFor(WorkDetailActivity.class);
        assertEquals("1小时15分钟", text("workTimeText"));
        // The mileage adds the two legs of the reported path, Tiananmen to the midpoint and on to
        // Guomao, about 5.6 km together.
        assertEquals("5.6km", text("mileageText"));
        assertEquals("天安门", text("from_addr"));
        assertEquals("北京市东城区东长安街天安门", text("from_addr_detail"));
        assertEquals("国贸", text("to_addr"));
        assertEquals("北京市朝阳区建国门外大街1号国贸", text("to_addr_detail"));
        assertEquals("工作照片(2)", text("photoCountText"));

        // Tapping the second thumbnail opens the pager at that photo, so its counter reads 2 of
        // the 2 photos.
        phone.tap("work_image#2");
        waitFor(ImagePagerActivity.class);
        assertTrue(phone.screen(), phone.screen().contains("2/2"));
    }

    @Test
    public void workPathDrawsThePathOnTheMap() {
        Map<String, Object> order = finishedOrder(signIn());
        work((String) order.get("orderCode"));

        phone.start(WorkPathActivity.class.getName(), Collections.singletonMap("orderCode", order.get("orderCode")));
        waitFor(WorkPathActivity.class);
        // The pause lets the path load and be drawn before the screen text is read.
        phone.pass(500);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("工时：1小时15分钟"));
        assertTrue(screen, screen.contains("里程：5.6km"));
        // Markers go on the first and last reported positions; the point reported at 40 minutes
        // gets none, which the assertFalse below checks.
        assertTrue(screen, screen.contains("marker \"\" at 39.90750,116.39720"));
        assertTrue(screen, screen.contains("marker \"\" at 39.90880,116.46000"));
        assertFalse(screen, screen.contains("at 39.91450,116.41080"));
        assertTrue(screen, screen.contains("my location 39.90870,116.39750"));
    }

    @Test
    public void workPhotosShowTheOrdersPhotos() {
        Map<String, Object> order = finishedOrder(signIn());
        work((String) order.get("orderCode"));

        phone.start(WorkPhotoActivity.class.getName(), Collections.singletonMap("orderCode", order.get("orderCode")));
        waitFor(WorkPhotoActivity.class);
        phone.pass(200);
        // Two photos give a second thumbnail and no third.
        assertTrue(phone.screen(), phone.find("work_image#2") != null);
        assertTrue(phone.screen(), phone.find("work_image#3") == null);
    }

    /** Before the helper has reported anything: no time, no distance, no end address, the empty-photos picture. */
    @Test
    public void workNotYetReportedShowsEmpty() {
        // work is not called, so the store holds no positions and no photos for this order.
        Map<String, Object> order = finishedOrder(signIn());

        phone.start(WorkDetailActivity.class.getName(), Collections.singletonMap("OrderContent", model(order)));
        waitFor(WorkDetailActivity.class);
        // With nothing reported, time falls to zero minutes, mileage to 0.0 km and the end address
        // to empty, while the start address is still filled in.
        assertEquals("0分钟", text("workTimeText"));
        assertEquals("0.0km", text("mileageText"));
        assertEquals("天安门", text("from_addr"));
        assertEquals("", text("to_addr"));
        assertEquals("工作照片(0)", text("photoCountText"));
        assertEquals(View.VISIBLE, phone.find("emptyImageView").getVisibility());

        phone.start(WorkPathActivity.class.getName(), Collections.singletonMap("orderCode", order.get("orderCode")));
        waitFor(WorkPathActivity.class);
        phone.pass(500);
        assertEquals("工时：0分钟", text("workTimeText"));
        // No reported positions means no markers are drawn at all.
        assertFalse(phone.screen(), phone.screen().contains("marker"));
    }

    /** Another user's order: the server keeps its work to the one who asked for help, and says so. */
    @Test
    public void anotherUsersWorkIsRefused() {
        Map<String, Object> order = finishedOrder(signIn());
        work((String) order.get("orderCode"));
        // A second sign-in switches the phone to a new user who did not publish the order.
        signIn();

        phone.start(WorkDetailActivity.class.getName(), Collections.singletonMap("OrderContent", model(order)));
        waitFor(WorkDetailActivity.class);
        // The refusal shows as a toast; the time stays blank and the photo count stays at zero.
        assertEquals("订单不存在", phone.lastToast());
        assertEquals("", text("workTimeText"));
        assertEquals("工作照片(0)", text("photoCountText"));
    }
}
