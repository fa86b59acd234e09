/*
 * Logs a new user in, puts one picture in the gallery and picks it as the avatar, then checks
 * three things: the app holds the new portrait URL, the server returns the same URL on a fresh
 * login, and the picture served at that URL has the expected width.
 */
package com.syretec.didon;

import android.graphics.BitmapFactory;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AvatarTest extends AppTest {
    @Test
    public void aPictureFromTheGalleryIsUploadedAndBecomesTheAvatar() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        phone.putInGallery(0xd04030);
        phone.tap("home_container_menu");
        phone.tap("editHead");
        // A newly registered user's portrait is empty, so a non-empty value means the app has
        // stored the uploaded picture's URL.
        assertTrue("the upload ends", phone.waitUntil(8000, () -> !UserHelp.getInstance().getUserInfo().getPortrait().isEmpty()));
        String url = UserHelp.getInstance().getUserInfo().getPortrait();
        phone.pass(500);
        // Logging in again through the server returns the record the server holds, not the app's
        // copy in memory.
        assertEquals("the server records it", url, JsonUtil.getString(JsonUtil.getString(JsonUtil.getString(
                serverCall(stub.server.StubServer.API_PORT, "/login/loginWithPsw", "phoneCode", number, "password", MD5Util.getPwd("abc12345")), "entities"), "mobileUserInfo"), "portrait"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] picture = response.body().bytes();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // With inJustDecodeBounds only the size is read into outWidth and outHeight; no bitmap
            // is built.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
            assertEquals("the square cut of the gallery's 96 x 72 picture is served back", 72, bounds.outWidth);
        }
    }
}
