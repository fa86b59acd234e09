/*
 * Drives the home screen's list mode through the shared phone harness. Each test registers a fresh
 * number on the stub server and logs in, then waits for the map to report the phone's district
 * before it switches to the list and checks what the adapters hold. The before hook resets a
 * static ContainerFragment flag and sets the location through a system property, and the after
 * hook clears that property. The private listed helpers walk every shown window and match text
 * against adapter items serialised to JSON, so rows that have not been drawn still count. scrollTo
 * is used only where a test must touch a row's own views.
 */
package com.syretec.didon;

import android.widget.ListView;

import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.web.PhotoActivity;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.ui.home.ContainerFragment;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.ui.shop.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home's lists: nearby and latest services, nearby and best-rated shops, switching from the map. */
public class HomeListTest extends AppTest {
    @Before
    public void helpersOnTheMap() {
        // The field is static and outlives each test in the same JVM, so it is set back to the
        // value a new process has.
        ContainerFragment.isShowBd = false; // a new process starts with helpers, as the app's field says
        // The phone stands by a seeded helper, away from the users earlier tests left at the default point.
        System.setProperty("didon.location", "39.9125,116.4032");
    }

    @After
    public void defaultLocation() {
        // Cleared rather than reset, so whatever test runs next, in this class or another, gets
        // the harness's default point.
        System.clearProperty("didon.location");
    }

    /** Whether a shown list holds an item with the text (rows below the screen's edge count). */
    private boolean listed(String text) {
        // Every window counts, so a list inside a dialog or popup matches as well as one in the
        // activity.
        for (android.view.View root : phone.windows()) {
            if (listed(root, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean listed(android.view.View view, String text) {
        // isShown also checks the ancestors' visibility, so a list in a hidden page is skipped
        // whole and cannot match.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // The match is on the adapter's data, not on drawn rows: each item is serialised with
            // JsonUtil and searched for the text. For example, with three items where only the
            // third holds the text, the result is true even if only two rows are on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (com.syretec.didon.util.JsonUtil.toJson(list.getAdapter().getItem(i)).contains(text)) {
                    return true;
                }
            }
        }
        // A ListView is also a ViewGroup, so after its adapter finds nothing, its drawn children
        // and headers are searched too.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listed(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Swipes the shown list up until the text's row is on the screen (users of earlier runs may stand nearer). */
    private void scrollTo(String text) {
        // Stops after ten swipes even if the text never shows; the caller then gets null from
        // phone.find and fails at its next step.
        for (int swipes = 0; swipes < 10 && phone.find(text) == null; swipes++) {
            phone.swipeVertically("listView", true, 0);
        }
    }

    private void logInToHome() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        // The pop tip must start with the district of the property's point, which shows the fix
        // reached the map before the list is used.
        assertTrue("the map found where the phone is", phone.waitUntil(5000, () -> phone.find("mapPopTip") != null
                && ((android.widget.TextView) phone.find("mapPopTip")).getText().toString().startsWith("北京市东城区")));
    }

    @Test
    public void nearbyAndLatestServicesSortedByGenderOpenTheirDetail() throws Exception {
        logInToHome();
        phone.tap("列表");
        // Both names must be listed before filtering, so the later absence of one proves the
        // filter and not a slow load.
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> listed("王师傅") && listed("李阿姨")));
        // The list replaces the map, so the map's pop tip is no longer found.
        assertNull("the map is hidden", phone.find("mapPopTip"));
        assertTrue("the nearest helper's score", phone.find("4.9分") != null);

        // The sort dialog applies a choice only on 确定; here it narrows the services to one gender.
        phone.tap("service_sort");
        phone.tap("只看女");
        phone.tap("确定");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> !listed("王师傅") && listed("李阿姨")));

        // The latest tab must keep the gender filter set above, and the next assert checks that an
        // item it excludes stays out.
        phone.tap("最新服务");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> listed("跑腿代买")));
        assertTrue("the latest services keep the filter", !listed("搬家搬运"));
        phone.tap("跑腿代买");
        waitFor(ServiceInfoDetailActivity.class);
        // The detail page receives the service through the serviceId extra of its launching
        // intent.
        assertEquals("s4", phone.top().getIntent().getStringExtra("serviceId"));
        phone.back();
        // Sets the filter back to all before returning to the map, so the item the filter excluded
        // comes back into the list.
        phone.tap("service_sort");
        phone.tap("全部");
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> listed("搬家搬运")));
        phone.tap("地图");
        assertTrue("the map comes back as it was", phone.find("mapPopTip") != null);
    }

    @Test
    public void confirmingTheSortAsShownKeepsTheGenderAfterACancelledChange() throws Exception {
        logInToHome();
        phone.tap("列表");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> listed("王师傅") && listed("李阿姨")));
        phone.tap("service_sort");
        phone.tap("只看女");
        phone.tap("确定");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> !listed("王师傅") && listed("李阿姨")));
        // The choice is changed and then cancelled, so reopening and confirming with no change
        // must keep the filter that was in force.
        phone.tap("service_sort");
        phone.tap("全部");
        phone.tap("取消");
        phone.tap("service_sort");
        phone.tap("确定");
        // A fixed pause instead of waitUntil, because the expected state is the current one and
        // there would be no change to wait for.
        phone.pass(2000);
        assertTrue(phone.screen(), !listed("王师傅") && listed("李阿姨"));
    }

    @Test
    public void aCityPickedInTheListMovesTheMapAndTheListFollows() throws Exception {
        logInToHome();
        phone.tap("列表");
        assertTrue(phone.waitUntil(3000, () -> listed("王师傅")));
        // The city picked through the list's city label goes through SelectCityActivity back to
        // MainActivity, and the list must then hold a name that shows only after the move.
        phone.tap("tvCity");
        waitFor(SelectCityActivity.class);
        phone.type("et_search", "上海");
        phone.tap("上海市");
        waitFor(MainActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> listed("陈阿姨")));
    }

    @Test
    public void nearbyAndBestRatedShopsOpenTheShop() throws Exception {
        logInToHome();
        phone.tap("帮店");
        phone.tap("列表");
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> listed("便民五金店")));
        // Climbs from the shop name's view to its enclosing ListView, because the test needs that
        // exact adapter; the loop assumes the name sits inside one.
        android.view.ViewParent row = phone.find("便民五金店").getParent();
        while (!(row instanceof ListView)) {
            row = row.getParent();
        }
        ListView near = (ListView) row;
        // At least three shops must be loaded before the first item is read, so nearest-first is
        // judged on a full result.
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> near.getAdapter().getCount() >= 3));
        // In this list the adapter items are Shop objects, and item 0 is the one the distance sort
        // puts first.
        assertEquals("nearest first", "shop1", ((com.syretec.didon.domain.Shop) near.getAdapter().getItem(0)).getShopId());
        // After the switch to best-rated, a fixed pause lets the list reload before the shop is
        // tapped by name.
        phone.tap("好评");
        phone.pass(1500);
        phone.tap("鲜果超市");
        waitFor(ShopDetailActivity.class);
        assertEquals("shop2", phone.top().getIntent().getStringExtra("shopId"));
    }

    @Test
    public void aHelpersProfileFromTheListTakesAndDropsTheFavouriteAndShowsPhotos() throws Exception {
        logInToHome();
        phone.tap("列表");
        assertTrue(phone.waitUntil(3000, () -> listed("王师傅")));
        // performClick below needs the row's real view, which the adapter check in listed does not
        // give, so the row is first scrolled onto the screen.
        scrollTo("王师傅");
        android.view.View row = phone.find("王师傅");
        // Climbs to the ListView's direct child, the row itself, so findViewById can reach the
        // row's head image and not only the name's view.
        while (!(row.getParent() instanceof ListView)) {
            row = (android.view.View) row.getParent();
        }
        // Clicking the head image, not the row, opens the helper's profile in
        // FragmentSingleActivity.
        row.findViewById(R.id.mcHead).performClick();
        waitFor(FragmentSingleActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(3000, () -> phone.find("服务项目(1)") != null && phone.find("家电维修") != null));
        assertTrue(phone.find("个人照片(2)") != null);
        String me = UserHelp.getInstance().getUserId();
        // The helper id comes from the data bundle of the profile's intent, so the favourite
        // checks use the same id the page uses.
        String helper = phone.top().getIntent().getBundleExtra("data").getString("userId");
        // The same button toggles. The first tap adds the helper to this user's favourites in the
        // stub server's store and the second removes it, and each wait reads the store, not the
        // screen.
        phone.tap("itemCollect");
        assertTrue(phone.waitUntil(3000, () -> server.store().home.favouritesOf(me).contains(helper)));
        phone.tap("itemCollect");
        assertTrue(phone.waitUntil(3000, () -> !server.store().home.favouritesOf(me).contains(helper)));
        android.widget.GridView photos = (android.widget.GridView) phone.find("photoGridView");
        // Clicks the second photo cell with position and id 1, and PhotoActivity must receive 1 as
        // its INDEX extra.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        waitFor(PhotoActivity.class);
        assertEquals(1, phone.top().getIntent().getIntExtra(PhotoActivity.INDEX, -1));
    }
}
