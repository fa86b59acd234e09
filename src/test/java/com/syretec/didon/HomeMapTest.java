/*
 * Exercises the home screen's map mode after a fresh registration and login. The tests cover the
 * reported location and city, the markers for nearby helpers and shops, recentring after an
 * address search or a city pick, and the bar for a running order. Assertions read the AMap behind
 * the MapView directly, through the camera position and the markers on screen, and read the stub
 * server's store to see what the app sent. The before hook resets the static flag so each test
 * starts with helpers on the map.
 */
package com.syretec.didon;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.ui.home.ContainerFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.SearchAddressActivity;
import com.syretec.didon.ui.home.SelectCityActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home map: location, nearby helpers and shops, recentring, the address pin, address search, city choice. */
public class HomeMapTest extends AppTest {
    /**
     * Set by logInToHome, and used to find this run's user in the server's store.
     */
    private String number;

    @Before
    public void helpersOnTheMap() {
        ContainerFragment.isShowBd = false; // a new process starts with helpers, as the app's field says
    }

    private void logInToHome() throws Exception {
        number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
    }

    private String text(String id) {
        // Assumes the view exists and is a TextView; a missing id fails with a
        // NullPointerException, not an assertion message.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private AMap map() {
        // Looks the map up on each call, so callers inside waitUntil always read the current view.
        return ((MapView) phone.find("map")).getMap();
    }

    /** Whether a marker on the map's screen names the text among its items' titles. */
    private boolean markerNames(String title) {
        // Only markers in the visible part of the map count, and a title matches by substring, so
        // a title that holds several entries matches any of them.
        for (Marker marker : map().getMapScreenMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().contains(title)) {
                return true;
            }
        }
        return false;
    }

    private boolean centredAt(double lat, double lng) {
        // Both coordinates must lie within 1e-4 degrees of the target, about ten metres of
        // latitude.
        return Math.abs(map().getCameraPosition().target.latitude - lat) < 1e-4
                && Math.abs(map().getCameraPosition().target.longitude - lng) < 1e-4;
    }

    @Test
    public void theLocationFixIsReportedAndNearbyHelpersAreDrawnAroundIt() throws Exception {
        logInToHome();
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
        assertEquals("北京市", text("tvCity"));
        // App.lat and App.lng are static fields filled from the fix; the 1e-6 delta allows only
        // rounding.
        assertEquals(39.9087, App.lat, 1e-6);
        assertEquals(116.3975, App.lng, 1e-6);
        assertEquals("010", App.city.getCityCode());
        assertEquals("110101", App.city.getAdCode());
        Map<String, Object> me = null;
        // Keeps the last user whose loginName matches; if none matches, me stays null and the next
        // line fails on it.
        for (Map<String, Object> user : server.store().users()) {
            me = number.equals(user.get("loginName")) ? user : me;
        }
        // The stored staffLat is unboxed from Double so the delta overload of assertEquals
        // applies.
        assertEquals("the server holds the reported position", 39.9087, (Double) me.get("staffLat"), 1e-6);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> markerNames("13700000001") && markerNames("13700000005")));
        // Absence is checked once, right after presence, so a marker that arrived later would not
        // fail this line.
        assertTrue("a helper in Shanghai is not near", !markerNames("13700000006"));

        // The zoom is recorded before the tap so the wait can check that it grew after the marker
        // was tapped by its title.
        float zoom = map().getCameraPosition().zoom;
        phone.tap("13700000001");
        assertTrue("a tapped cluster zooms in to its helpers", phone.waitUntil(3000, () -> map().getCameraPosition().zoom > zoom));
    }

    @Test
    public void choosingShopsDrawsTheNearbyShops() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> markerNames("13700000001")));
        // Without this pause, a late result of the helper search could redraw helper markers after
        // the switch and break the check that they are gone.
        phone.pass(2000); // the helpers' searches of the map's first moves have come back
        phone.tap("帮店");
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> markerNames("便民五金店") && markerNames("鲜果超市")));
        assertTrue(!markerNames("13700000001") && !markerNames("外滩便利店"));
        phone.tap("便民五金店");
        // After a shop is tapped, a marker with this title must carry an icon 120 pixels wide; the
        // width is how the test tells that icon apart.
        assertTrue("a shop alone shows the shop icon", phone.waitUntil(5000, () -> map().getMapScreenMarkers().stream()
                .anyMatch(m -> "快修家电".equals(m.getTitle()) && m.getIcon().getWidth() == 120)));
    }

    @Test
    public void aSearchedAddressMovesTheMapAndTheLocationButtonBringsItBack() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
        // Tapping the tip's layout opens the address search. The chosen result must then centre
        // the map, set the city label and show the helpers there.
        phone.tap("mapPopTip_layout");
        waitFor(SearchAddressActivity.class);
        phone.type("et_search", "外滩");
        phone.enter("et_search");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("中山东一路") != null));
        phone.tap("中山东一路");
        waitFor(MainActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> centredAt(31.2400, 121.4905)
                && text("tvCity").equals("上海市") && markerNames("13700000006")));
        assertTrue(text("mapPopTip").contains("外滩"));

        // The location button recentres on the phone's own fix and sets the city back.
        phone.tap("iv_location");
        assertTrue(phone.waitUntil(5000, () -> centredAt(39.9087, 116.3975) && text("tvCity").equals("北京市")));

        // The tip button toggles the tip: the first tap hides it and the second shows the same
        // address again.
        phone.tap("mapPopTipBtn");
        assertNull(phone.find("mapPopTip"));
        phone.tap("mapPopTipBtn");
        assertTrue(text("mapPopTip").contains("天安门"));
    }

    @Test
    public void aPickedCityComesBackToTheMap() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
        phone.tap("tvCity");
        waitFor(SelectCityActivity.class);
        // Waits for two entries of the city list so the search below runs against a loaded list.
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("深圳市") != null && phone.find("长春市") != null));
        phone.type("et_search", "杭州");
        phone.tap("杭州市");
        waitFor(MainActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> centredAt(30.2741, 120.1551) && text("tvCity").equals("杭州市")));
    }

    @Test
    public void myOneRunningOrderOpensItsTradePage() throws Exception {
        // Builds the order without the UI. The seller is the current user only while ServiceTest
        // publishes the service, and is cleared before the buyer is saved.
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        UserHelp.getInstance().setUserInfo(app, seller);
        String serviceId = ServiceTest.publishOnServer("开锁换锁", "21", "维修");
        UserHelp.getInstance().setUserInfo(app, null);
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> service = new java.util.LinkedHashMap<>();
        service.put("serviceId", serviceId);
        service.put("serviceName", "开锁换锁");
        Map<String, Object> order = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), service, 60.0);
        // The order is moved to state 3 before startApp, so the home sees it on its first load.
        server.store().orders.move(order, 3, "已付款");
        startApp(MainActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("serviceBar") != null));
        // serviceItem shows 1 for the single order made above.
        assertEquals("1", text("serviceItem"));
        phone.tap("serviceBar");
        waitFor(OrderTradeActivity.class);
        // The trade page gets the whole Order and the other party's MobileUserInfo as serializable
        // extras, and the test checks each by its key field.
        assertEquals(order.get("orderCode"), ((Order) phone.top().getIntent().getSerializableExtra("order")).getOrderCode());
        assertEquals(seller.getUserId(), ((MobileUserInfo) phone.top().getIntent().getSerializableExtra("userInfo")).getUserId());
    }
}
