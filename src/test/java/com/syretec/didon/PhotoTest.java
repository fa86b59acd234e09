package com.syretec.didon;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.web.PhotoActivity;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.MyEndpoints;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My photos (EditDataFragment, code 24) and the full-screen photo viewer (PhotoActivity). */
public class PhotoTest extends AppTest {
    private static final String A = "http://203.0.113.10:20000/photos/a.png";
    private static final String B = "http://203.0.113.10:20000/photos/b.png";

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void myPhotosOpenFullScreenAndARemovedOneIsLeftOutWhenSaved() throws Exception {
        String number = newPhoneNumber();
        MobileUserInfo user = savedUser(number, "abc12345");
        // The user's two photos, sent from this phone before (the app keeps its copy of the profile).
        UserHelp.getInstance().setUserInfo(app, user);
        serverCall(StubServer.API_PORT, "/userInfo/updateInfo", "columnName", "photos", "value", A + "," + B);
        user.setPhotos(A + "," + B);
        UserHelp.getInstance().setUserInfo(app, user);
        UserHelp.getInstance().setUserInfo(app, null);
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("mcHead");
        phone.tap("itemPhoto");
        assertEquals("2/6", text("tvPhoneNumber"));

        android.widget.GridView grid = (android.widget.GridView) phone.find("gridView");
        grid.getChildAt(0).findViewById(R.id.image).performClick(); // the first photo (the last cell adds one)
        phone.settle();
        assertEquals(PhotoActivity.class, phone.top().getClass());
        assertTrue("one photo: no counter", phone.find("actionBarTitle") == null);
        phone.tap("actionBarBack");

        grid.getChildAt(0).findViewById(R.id.ivDel).performClick();
        phone.settle();
        assertEquals("1/6", text("tvPhoneNumber"));
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> B.equals(MyEndpoints.field(server.store(), number, "photos"))));
    }

    @Test
    public void aListOfPhotosOpensAtItsIndexAndCountsThePages() {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put(PhotoActivity.IMAGE_URLS, new ArrayList<>(Arrays.asList(A, B, A)));
        extras.put(PhotoActivity.INDEX, 1);
        phone.start(PhotoActivity.class.getName(), extras);
        assertEquals("2/3", text("actionBarTitle"));
        ((ViewPager) phone.find("viewPage")).setCurrentItem(2);
        phone.settle();
        assertEquals("3/3", text("actionBarTitle"));
        assertEquals(View.VISIBLE, phone.find("actionBarTitle").getVisibility());
    }
}
