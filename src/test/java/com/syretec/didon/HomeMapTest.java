package com.syretec.didon;

import android.widget.TextView;

import com.syretec.didon.app.App;
import com.syretec.didon.ui.home.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home map: location, nearby helpers and shops, address search, city choice. */
public class HomeMapTest extends AppTest {

    private void logInToHome() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theLocationFixSetsTheCityAndTheAddressPinFollowsTheCamera() throws Exception {
        logInToHome();
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> text("mapPopTip").contains("天安门")));
        assertEquals("北京市", text("tvCity"));
        assertEquals(39.9087, App.lat, 1e-6);
        assertEquals(116.3975, App.lng, 1e-6);
        assertEquals("010", App.city.getCityCode());
        assertEquals("110101", App.city.getAdCode());
    }
}
