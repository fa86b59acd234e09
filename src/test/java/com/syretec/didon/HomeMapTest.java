package com.syretec.didon;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.syretec.didon.app.App;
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
        return ((TextView) phone.find(id)).getText().toString();
    }

    private AMap map() {
        return ((MapView) phone.find("map")).getMap();
    }

    /** Whether a marker on the map's screen names the text among its items' titles. */
    private boolean markerNames(String title) {
        for (Marker marker : map().getMapScreenMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().contains(title)) {
                return true;
            }
        }
        return false;
    }

    private boolean centredAt(double lat, double lng) {
        return Math.abs(map().getCameraPosition().target.latitude - lat) < 1e-4
                && Math.abs(map().getCameraPosition().target.longitude - lng) < 1e-4;
    }

    @Test
    public void theLocationFixIsReportedAndNearbyHelpersAreDrawnAroundIt() throws Exception {
        logInToHome();
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
        assertEquals("北京市", text("tvCity"));
        assertEquals(39.9087, App.lat, 1e-6);
        assertEquals(116.3975, App.lng, 1e-6);
        assertEquals("010", App.city.getCityCode());
        assertEquals("110101", App.city.getAdCode());
        Map<String, Object> me = null;
        for (Map<String, Object> user : server.store().users()) {
            me = number.equals(user.get("loginName")) ? user : me;
        }
        assertEquals("the server holds the reported position", 39.9087, (Double) me.get("staffLat"), 1e-6);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> markerNames("13700000001") && markerNames("13700000005")));
        assertTrue("a helper in Shanghai is not near", !markerNames("13700000006"));
    }

    @Test
    public void choosingShopsDrawsTheNearbyShops() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> markerNames("13700000001")));
        phone.tap("帮店");
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> markerNames("便民五金店") && markerNames("鲜果超市")));
        assertTrue(!markerNames("13700000001") && !markerNames("外滩便利店"));
    }

    @Test
    public void aSearchedAddressMovesTheMapAndTheLocationButtonBringsItBack() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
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

        phone.tap("iv_location");
        assertTrue(phone.waitUntil(5000, () -> centredAt(39.9087, 116.3975) && text("tvCity").equals("北京市")));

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
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("深圳市") != null && phone.find("长春市") != null));
        phone.type("et_search", "杭州");
        phone.tap("杭州市");
        waitFor(MainActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> centredAt(30.2741, 120.1551) && text("tvCity").equals("杭州市")));
    }
}
