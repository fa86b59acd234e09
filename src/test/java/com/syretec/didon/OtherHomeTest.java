package com.syretec.didon;

import com.syretec.didon.model.NeedModel;
import com.syretec.didon.ui.activity.ChooseVehicleActivity;
import com.syretec.didon.ui.activity.GuideActivity;
import com.syretec.didon.ui.activity.GuidePageActivity;
import com.syretec.didon.ui.activity.LoginActivity;
import com.syretec.didon.ui.activity.MainActivity;
import com.syretec.didon.ui.activity.SearchActivity;
import com.syretec.didon.ui.activity.SendRedPacketActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other version's start: its guide pages, then its home with the map of the helpers and red packets near the place chosen. */
public class OtherHomeTest extends AppTest {
    /** Where home.json's helpers in Beijing (王师傅, 李阿姨, 张师傅, 赵阿姨, 刘师傅) and Shanghai (陈阿姨) are. */
    private static final String WANG = "39.91250,116.40320", LI = "39.90510,116.39210", ZHANG = "39.91700,116.38900",
            ZHAO = "39.90020,116.41050", LIU = "39.92300,116.41800", CHEN = "31.23850,121.48500";
    /** other_home.json's red packets near central Beijing. */
    private static final String RED_1 = "39.91000,116.40000", RED_2 = "39.92000,116.41000";
    /** other_home.json's red packet in Shanghai. */
    private static final String RED_3 = "31.23000,121.47000";

    private void startHome() {
        phone.start(MainActivity.class.getName(), Collections.emptyMap());
        waitFor(MainActivity.class);
        homeShows(asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2), asList(CHEN, RED_3));
    }

    /**
     * Waits until the map shows a marker at each position of present and at none of absent (other tests' users
     * offering a service near the same point may show too).
     */
    private void homeShows(List<String> present, List<String> absent) {
        boolean shown = phone.waitUntil(5000, () -> {
            String screen = phone.screen();
            return present.stream().allMatch(marker -> screen.contains("marker \"\" at " + marker))
                    && absent.stream().noneMatch(marker -> screen.contains("marker \"\" at " + marker));
        });
        assertTrue("markers " + present + ", none at " + absent + ", screen is:\n" + phone.screen(), shown);
    }

    /** Watches the drawer slide (the screen drawn as time passes) until it is all open, or all closed. */
    private boolean drawerShown(boolean open) {
        return phone.waitUntil(3000, () -> {
            try {
                phone.screenshot();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) phone.find("drawer_layout");
            return open ? drawer.isDrawerOpen(android.view.Gravity.LEFT) : !drawer.isDrawerVisible(android.view.Gravity.LEFT);
        });
    }

    @Test
    public void theGuidePagesLeadToTheHomeShowingTheHelpersAndRedPacketsNearTheUser() {
        phone.start(GuidePageActivity.class.getName(), Collections.emptyMap());
        waitFor(GuidePageActivity.class);
        assertTrue(phone.find("immediately_use") == null);
        for (int page = 1; page < 4; page++) {
            phone.swipe("guide_view_pager", true);
        }
        phone.tap("立即体验");
        waitFor(MainActivity.class);
        homeShows(asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2), asList(CHEN, RED_3));
        assertTrue(phone.screen(), phone.screen().contains("my location 39.90870,116.39750"));
        // the place the map points at, and the kinds of help of the user's city
        assertTrue(phone.screen(), phone.find("tv_title") != null && !phone.screen().contains("正在定位"));
        assertTrue(phone.find("家政保洁") != null && phone.find("发红包") != null);
        // the guide is left behind
        phone.back();
        assertFalse(phone.activities().stream().anyMatch(a -> a instanceof GuidePageActivity));
    }

    @Test
    public void aKindOfHelpShowsOnlyTheHelpersWhoseServiceIsOfIt() {
        startHome();
        assertTrue(phone.screen(), phone.screen().contains("所有帮帮 [x]"));
        phone.tap("家政保洁"); // 李阿姨's 日常保洁 lies under it
        homeShows(asList(LI, RED_1, RED_2), asList(WANG, ZHANG, ZHAO, LIU));
        phone.tap("维修安装"); // 水电维修 and 家具安装
        homeShows(asList(WANG, ZHANG, LIU, RED_1, RED_2), asList(LI, ZHAO));
        phone.tap("所有帮帮");
        homeShows(asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2), asList(CHEN, RED_3));
    }

    @Test
    public void theNoticesOfTheUsersCityOpenNewestFirst() {
        startHome();
        phone.tap("layout_notice");
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("新用户首单立减5元") >= 0 && screen.indexOf("新用户首单立减5元") < screen.indexOf("家政保洁周末八折"));
        assertFalse(screen, screen.contains("上海开通帮帮服务"));
    }

    @Test
    public void aPlaceSearchedForMovesTheMapAndTheHelpersShownFollow() {
        startHome();
        phone.tap("layout_locate_input");
        waitFor(SearchActivity.class);
        phone.type("search_input", "没有这个地方");
        phone.tap("search_button");
        assertEquals("没有找到这个地点", phone.lastToast());
        phone.type("search_input", "外滩");
        phone.tap("search_button");
        waitFor(MainActivity.class);
        homeShows(asList(CHEN, RED_3), asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2));
        assertTrue(phone.screen(), phone.screen().contains("map centre 31.24000,121.49050"));
        assertTrue(phone.screen(), phone.screen().contains("上海市"));
    }

    @Test
    public void theInputShowsItsTipOnceThenAsksAUserNotSignedInToSignInAfterWhichTheDrawerShowsThem() {
        startHome();
        phone.tap("et_input");
        waitFor(GuideActivity.class);
        phone.back(); // the tip can only be left by its button
        waitFor(GuideActivity.class);
        phone.tap("我知道了");
        waitFor(MainActivity.class);
        phone.tap("et_input");
        waitFor(LoginActivity.class);
        assertEquals("北京市", phone.top().getIntent().getStringExtra("cityName"));
        // signed in there, the home shows the user in its drawer
        String number = newPhoneNumber();
        phone.type("et_login_mobile", number);
        phone.type("et_password", smsCode(number, "btn_get_code"));
        phone.tap("cb_agree");
        phone.tap("btn_login");
        waitFor(MainActivity.class);
        phone.tap("iv_drawer_controller");
        assertTrue(phone.screen(), drawerShown(true));
        assertTrue(phone.screen(), phone.screen().contains("\"" + number + "\""));
    }

    @Test
    public void aSignedInUserSeesTheirProfileInTheDrawerAndTapsAHelperToAskThem() {
        String number = newPhoneNumber();
        signInOther(number);
        startHome();
        phone.tap("iv_drawer_controller");
        assertTrue(phone.screen(), drawerShown(true));
        assertTrue(phone.screen(), phone.screen().contains("\"" + number + "\"") && phone.screen().contains("初级帮手"));
        // back closes the open drawer first, then asks twice before leaving
        phone.back();
        assertTrue(phone.screen(), drawerShown(false));
        phone.pass(500);
        phone.back();
        assertEquals("再按一次退出程序", phone.lastToast());
        waitFor(MainActivity.class);
        phone.tap(LI);
        waitFor(ChooseVehicleActivity.class);
        NeedModel need = (NeedModel) phone.top().getIntent().getSerializableExtra("need");
        assertEquals(server.store().users().stream().filter(u -> "13700000002".equals(u.get("mobile")))
                .findFirst().get().get("userId"), need.staffId);
        assertEquals("北京市", need.cityName);
    }

    @Test
    public void aRedPacketSentFromTheHomeLiesWhereTheMapPointsAndComesFromTheBalance() {
        String number = newPhoneNumber();
        signInOther(number);
        java.util.Map<String, Object> user = server.store().users().stream().filter(u -> number.equals(u.get("mobile"))).findFirst().get();
        user.put("balance", "20.00");
        startHome();
        // far from the other tests' places: no helper there
        phone.tap("layout_locate_input");
        waitFor(SearchActivity.class);
        phone.type("search_input", "天津市");
        phone.tap("search_button");
        waitFor(MainActivity.class);
        homeShows(asList(), asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2, CHEN, RED_3));
        phone.tap("发红包");
        waitFor(SendRedPacketActivity.class);
        assertEquals("5", ((android.widget.TextView) phone.find("red_packet_amount")).getText().toString()); // the catalog's price
        phone.tap("red_packet_send");
        waitFor(MainActivity.class);
        homeShows(asList("39.08420,117.20100"), asList(WANG, LI, ZHANG, ZHAO, LIU, RED_1, RED_2, CHEN, RED_3));
        assertEquals("15.00", user.get("balance"));
    }
}
