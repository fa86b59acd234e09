/*
 * Starts home activities directly by class name with hand-built extras, as the system would, and
 * checks that each one works. The tests cover the category picker narrowing the helpers on the
 * map, the map screen centring on a passed point, the two match lists opening detail pages, and
 * the address picker returning its result. Each test first logs in and waits for the address of
 * the phone's fix. ServiceTagSelectActivity.categoryNames is static and the picker writes it, so
 * it is emptied both before and after each test.
 */
package com.syretec.didon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.home.ContainerFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.ServiceTagSelectActivity;
import com.syretec.didon.ui.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens nothing in the app starts: they work when the system starts them. */
public class HomeScreensTest extends AppTest {

    @Before
    public void helpersOnTheMap() {
        ContainerFragment.isShowBd = false; // a new process starts with helpers and no category, as the app's fields say
        // Emptied so that no category chosen earlier narrows the helpers.
        ServiceTagSelectActivity.categoryNames = "";
    }

    @After
    public void noCategory() {
        ServiceTagSelectActivity.categoryNames = "";
    }

    private void logInToHome() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        // The full address of the fix must appear, so each screen started later begins from a
        // located home.
        assertTrue(phone.waitUntil(5000, () -> phone.find("北京市东城区东长安街天安门") != null));
    }

    private boolean markerNames(String title) {
        for (Marker marker : ((MapView) phone.find("map")).getMap().getMapScreenMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().contains(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chosenServiceCategoriesNarrowTheHelpersOnTheMap() throws Exception {
        logInToHome();
        assertTrue(phone.waitUntil(5000, () -> markerNames("13700000002")));
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("TITLE1", "帮帮");
        extras.put("TITLE2", "帮店");
        // The two titles go in as the TITLE1 and TITLE2 extras.
        phone.start(ServiceTagSelectActivity.class.getName(), extras);
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("维修安装") != null));
        phone.tap("维修安装"); // the pager keeps its other page beside it: the cell on the screen
        phone.tap("actionBarRightIv");
        waitFor(MainActivity.class);
        assertEquals("维修安装", ServiceTagSelectActivity.categoryNames);
        // Recentring makes the map search for helpers again, now with the chosen category, so only
        // the helper matching it stays.
        phone.tap("iv_location");
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> markerNames("13700000001") && !markerNames("13700000002")));
    }

    @Test
    public void theMapScreenCentresOnItsPointAndSuggestsPlaces() throws Exception {
        logInToHome();
        Bundle data = new Bundle();
        // The point goes in as a parcelable LatLng under bean inside the data bundle; the wait
        // checks only its latitude and the 我的位置 marker.
        data.putParcelable("bean", new LatLng(31.2304, 121.4737));
        phone.start("com.syretec.didon.ui.home.MapActivity", Collections.singletonMap("data", data));
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> {
            LatLng target = ((MapView) phone.find("map")).getMap().getCameraPosition().target;
            return Math.abs(target.latitude - 31.2304) < 1e-4 && markerNames("我的位置");
        }));
        phone.type("et_search", "王府井");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("北京市东城区") != null));
    }

    @Test
    public void matchedHelpersAndShopsListAndOpen() throws Exception {
        logInToHome();
        // Two helpers in the JSON the list reads: the header must count 2, and a row opens the
        // service held in its serviceInfo.
        String helpers = "[{\"userId\":\"10001\",\"realName\":\"王师傅\",\"gender\":1,\"distance\":0.5,"
                + "\"serviceInfo\":{\"serviceId\":\"s1\",\"serviceName\":\"家电维修\",\"servicePrice\":\"80\",\"serviceUnit\":\"次\"}},"
                + "{\"userId\":\"10002\",\"realName\":\"李阿姨\",\"gender\":-1,\"distance\":0.6,"
                + "\"serviceInfo\":{\"serviceId\":\"s2\",\"serviceName\":\"家庭保洁\",\"servicePrice\":\"50\",\"serviceUnit\":\"小时\"}}]";
        phone.start("com.syretec.didon.ui.home.MatchListViewActivity", Collections.singletonMap("data", helpers));
        assertTrue(phone.screen(), phone.find("2个帮帮") != null && phone.find("家庭保洁") != null);
        phone.tap("家庭保洁");
        waitFor(ServiceInfoDetailActivity.class);
        assertEquals("s2", phone.top().getIntent().getStringExtra("serviceId"));
        phone.back();
        // Two backs leave the detail page and the helper list before the shop list is started.
        phone.back();
        String shops = "[{\"shopId\":\"shop2\",\"shopName\":\"鲜果超市\",\"shopCategory\":{\"categoryId\":\"2\",\"categoryName\":\"超市\"},\"score\":4.8,\"distance\":1.2,\"addr\":\"王府井大街20号\"}]";
        phone.start("com.syretec.didon.ui.home.MatchBdListViewActivity", Collections.singletonMap("data", shops));
        assertTrue(phone.screen(), phone.find("1个帮店") != null);
        phone.tap("鲜果超市");
        waitFor(ShopDetailActivity.class);
        assertEquals("shop2", phone.top().getIntent().getStringExtra("shopId"));
    }

    @Test
    public void theAddressPickerAnswersTheAddressUnderTheMapCentre() throws Exception {
        logInToHome();
        phone.start("com.syretec.didon.ui.home.AddressSelectActivity", Collections.emptyMap());
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("mapPopTip") != null
                && ((TextView) phone.find("mapPopTip")).getText().toString().contains("天安门")));
        Activity picker = phone.top();
        // Confirming finishes the picker with RESULT_OK and address and lat extras, where lat is a
        // string equal to the fix's latitude.
        phone.tap("select_ok");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("address").contains("天安门"));
        assertEquals("39.9087", shadowOf(picker).getResultIntent().getStringExtra("lat"));
    }
}
