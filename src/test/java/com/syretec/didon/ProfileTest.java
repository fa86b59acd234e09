/*
 * Drives the profile screen and its editor as a newly registered, logged-in user. Each edit is
 * checked on screen and in the user's stored fields on the server, read through kept.
 * menuOfNewUser leaves the side menu open, so a test can tap the portrait and then the item to
 * edit. Saves reach the server asynchronously, so each stored value is polled for several seconds.
 * Some tests go back to the menu to check that its completeness text changes.
 */
package com.syretec.didon;

import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.ui.my.MyInfoFragment;
import com.syretec.didon.ui.order.JieDanActivity;

import org.junit.Test;

import java.util.Calendar;

import stub.server.MyEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My profile (MyInfoFragment, from the menu's portrait) and its editor (EditDataFragment). */
public class ProfileTest extends AppTest {
    /** A new user logged in, with the menu open; returns the phone number. */
    protected String menuOfNewUser() throws Exception {
        // Registers on the server with a fixed password, logs in from the app's first screen and
        // opens the side menu.
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        phone.tap("home_container_menu");
        return number;
    }

    private Object kept(String number, String field) {
        // Reads one stored field of the user with this phone number; the value keeps the store's
        // type, so checks compare with a boxed Integer or a String.
        return MyEndpoints.field(server.store(), number, field);
    }

    @Test
    public void genderBirthdayAndCityAreSavedAndTheMenuShowsThem() throws Exception {
        String number = menuOfNewUser();
        // The menu's completeness text before any edit, compared at the end to show that the menu
        // refreshed.
        String before = ((android.widget.TextView) phone.find("tvWSD")).getText().toString();
        phone.tap("mcHead");
        waitFor(FragmentSingleActivity.class);
        // The unverified label showing is the sign that the profile has loaded.
        assertTrue(phone.screen(), phone.waitUntil(6000, () -> phone.find("未认证") != null));

        phone.tap("itemSex");
        phone.tap("女");
        // Choosing this gender option stores -1 on the server.
        assertTrue(phone.waitUntil(6000, () -> Integer.valueOf(-1).equals(kept(number, "gender"))));
        assertNotNull(phone.find("女"));

        phone.tap("itemAge");
        // Backing out of the date dialog keeps its preset date, so the stored birth is the year 17
        // years back, with month and day written as 1 and no leading zeros.
        phone.back(); // closing the date dialog takes the picked date (17 years back, January 1st)
        String birth = (Calendar.getInstance().get(Calendar.YEAR) - 17) + "-1-1";
        assertTrue(phone.waitUntil(6000, () -> birth.equals(kept(number, "birth"))));

        phone.tap("itemCity");
        waitFor(SelectCityActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(6000, () -> phone.find("长春市") != null));
        phone.tap("长春市");
        waitFor(FragmentSingleActivity.class);
        assertEquals("长春市", ((android.widget.TextView) phone.find("userCity")).getText().toString());
        assertTrue(phone.waitUntil(6000, () -> "长春市".equals(kept(number, "nativeCityName"))));
        // Both the city name and its numeric code are stored; the code is checked after the name
        // has arrived.
        assertEquals(220100, kept(number, "nativeCity"));

        phone.back();
        waitFor(MainActivity.class);
        // The menu's completeness text must differ from the text captured at the start.
        assertTrue(phone.screen(), phone.waitUntil(6000, () -> !before.equals(((android.widget.TextView) phone.find("tvWSD")).getText().toString())));
    }

    @Test
    public void aCityPickedInTheProfileStaysWhenTakingOrdersIsSwitched() throws Exception {
        String number = menuOfNewUser();
        phone.tap("mcHead");
        assertTrue(phone.screen(), phone.waitUntil(6000, () -> phone.find("未认证") != null));
        phone.tap("itemCity");
        waitFor(SelectCityActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(6000, () -> phone.find("长春市") != null));
        phone.tap("长春市");
        waitFor(FragmentSingleActivity.class);
        assertTrue(phone.waitUntil(6000, () -> Integer.valueOf(220100).equals(kept(number, "nativeCity"))));

        phone.back();
        waitFor(MainActivity.class);
        phone.tap("ivSetting");
        phone.tap("itemJieDan");
        waitFor(JieDanActivity.class);
        // Switching on order taking stores pickState as the string "1", and the city code picked
        // earlier must survive that write.
        phone.tap("cbTZJD");
        assertTrue(phone.waitUntil(3000, () -> "1".equals(kept(number, "pickState"))));
        assertEquals(220100, kept(number, "nativeCity"));
    }

    @Test
    public void nameAndIntroAreSavedAndANameOverTenCharactersIsRefused() throws Exception {
        String number = menuOfNewUser();
        phone.tap("mcHead");
        assertTrue(phone.waitUntil(6000, () -> phone.find("未认证") != null));

        phone.tap("itemName");
        assertNotNull(phone.find("更改名字"));
        // Eleven characters are refused with a length toast when the action bar's right button is
        // tapped; the ten-character name that follows is accepted.
        phone.type("etditText", "一二三四五六七八九十一");
        phone.tap("actionBarRightTv");
        assertEquals("名称不能大于10个字符", phone.lastToast());
        phone.type("etditText", "一二三四五六七八九十");
        phone.tap("确定");
        assertTrue(phone.waitUntil(6000, () -> "一二三四五六七八九十".equals(kept(number, "realName"))));
        assertEquals("一二三四五六七八九十", ((android.widget.TextView) phone.find("userName")).getText().toString());

        phone.tap("itemDes");
        phone.type("etditText", "会修水管");
        phone.tap("确定");
        assertTrue(phone.waitUntil(6000, () -> "会修水管".equals(kept(number, "remark"))));
        assertEquals("会修水管", ((android.widget.TextView) phone.find("userDesc")).getText().toString());
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedSavedAndShownInTheMenu() throws Exception {
        String number = menuOfNewUser();
        String before = ((android.widget.TextView) phone.find("tvWSD")).getText().toString();
        // Puts one picture in the phone's gallery for the avatar picker to return.
        phone.putInGallery(0x40a060);
        phone.tap("mcHead");
        phone.tap("itemHead");
        // The upload is done once the stored portrait is no longer empty; the test polls for up to
        // 8 seconds.
        assertTrue(phone.screen(), phone.waitUntil(8000, () -> !"".equals(kept(number, "portrait"))));
        String url = (String) kept(number, "portrait");
        // The app's saved user holds the same address the server stored, and fetching that address
        // answers 200.
        assertEquals(url, com.syretec.didon.util.UserHelp.getInstance().getUserInfo().getPortrait());
        try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals("the picture is served back", 200, served.code());
        }
        phone.back();
        waitFor(MainActivity.class);
        // A new user starts at 50% completeness; after the avatar, the menu must show the
        // percentage getWSD now computes.
        assertEquals("完善度50%", before);
        assertTrue("the menu shows the profile's completeness anew", phone.waitUntil(6000, () -> ((android.widget.TextView) phone.find("tvWSD"))
                .getText().toString().equals("完善度" + com.syretec.didon.util.UserHelp.getInstance().getWSD() + "%")));
    }

    @Test
    public void aPhotoAddedFromTheGalleryIsUploadedAndSavedAfterTheOthers() throws Exception {
        String number = menuOfNewUser();
        phone.tap("mcHead");
        phone.tap("itemPhoto");
        // The grid starts with 0 of 6 photos, and the add button takes the gallery picture, giving
        // 1 of 6.
        assertEquals("0/6", ((android.widget.TextView) phone.find("tvPhoneNumber")).getText().toString());
        phone.putInGallery(0x2060a0);
        phone.tap("tvAddPic");
        assertEquals("1/6", ((android.widget.TextView) phone.find("tvPhoneNumber")).getText().toString());
        phone.tap("确定");
        // The save is done once the stored photos start with http; the app's saved copy must then
        // equal the server's value.
        assertTrue(phone.screen(), phone.waitUntil(8000, () -> String.valueOf(kept(number, "photos")).startsWith("http")));
        assertEquals(kept(number, "photos"), com.syretec.didon.util.UserHelp.getInstance().getUserInfo().getPhotos());
    }
}
