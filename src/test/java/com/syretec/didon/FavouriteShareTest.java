/*
 * Tests the shared-resources list and My Favourites, reached from the menu, with setup done
 * straight against the server over HTTP. helperWithService registers and logs in a second account
 * through the login API, then publishes one service on the shelf with that account's token, and
 * returns the ids the favourite test needs. The favourite test favourites the service by a server
 * call and the helper on their profile screen. It then checks both tabs of My Favourites, removes
 * both favourites, and checks that the tabs no longer show them.
 */
package com.syretec.didon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.base.FragmentTwoActivity;
import com.syretec.didon.ui.share.ShareActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shared resources list and the favourite services and helpers, from the menu. */
public class FavouriteShareTest extends AppTest {
    @Test
    public void theSharedResourcesTheServerHoldsAreListedAndARowOpensItsPage() throws Exception {
        ServiceTest.logInNewUser(this);
        phone.tap("home_container_menu");
        phone.tap("近帮共享");
        waitFor(ShareActivity.class);
        // The list must hold exactly three rows, one per resource held on the server.
        assertTrue(phone.waitUntil(3000, () -> phone.find("rvList") != null && ((RecyclerView) phone.find("rvList")).getChildCount() == 3));
        // Taps the first view with the id "iv", which opens its row's page.
        phone.tap("iv");
        waitFor(WebActivity.class);
        assertEquals("拼车出行", phone.top().getIntent().getStringExtra("title"));
        String page = phone.top().getIntent().getStringExtra("url");
        // The page is fetched outside the app to prove its address serves the expected text.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertTrue(response.body().string().contains("同路的邻居一起出行"));
        }
    }

    /** Registers a helper with one service on the shelf; returns {userId, serviceId}. */
    private static String[] helperWithService() throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        OkHttpClient client = new OkHttpClient();
        String api = "http://" + StubServer.HOST + ":" + StubServer.API_PORT;
        String user;
        try (Response response = client.newCall(new Request.Builder().url(api + "/login/loginWithPsw").post(new FormBody.Builder()
                .add("phoneCode", number).add("password", MD5Util.getPwd("abc12345")).build()).build()).execute()) {
            // The user comes nested two levels deep, under entities and then mobileUserInfo, each
            // read as a JSON string.
            user = JsonUtil.getString(JsonUtil.getString(response.body().string(), "entities"), "mobileUserInfo");
        }
        String userId = JsonUtil.getString(user, "userId");
        // The publish call is authorised by the login token in the _token header, and shelfStatus
        // "1" puts the service on the shelf.
        try (Response response = client.newCall(new Request.Builder().url(api + "/serviceInfo/publishService")
                .header("_token", JsonUtil.getString(user, "loginToken")).post(new FormBody.Builder().add("publisherId", userId)
                        .add("shelfStatus", "1").add("serviceName", "钟点保姆").add("servicePrice", "40").add("serviceUnit", "小时")
                        .add("serviceCategoryId", "201").add("serviceCategoryName", "日常保洁")
                        .add("servicePhoto", "http://" + StubServer.HOST + ":21000/qiniu/files/none.jpg").build()).build()).execute()) {
            String service = JsonUtil.getString(JsonUtil.getString(response.body().string(), "entities"), "serviceInfo");
            // Returns the helper's userId first and the new serviceId second, the order the
            // favourite test indexes.
            return new String[]{userId, JsonUtil.getString(service, "serviceId")};
        }
    }

    /**
     * Does not wait for the lists to load, so callers poll or pause before reading them.
     */
    private void openFavourites() {
        phone.tap("home_container_menu");
        phone.tap("我的收藏");
        waitFor(FragmentTwoActivity.class);
    }

    @Test
    public void favouriteServicesAndHelpersShowInMyFavouritesUntilRemoved() throws Exception {
        String[] helper = helperWithService();
        ServiceTest.logInNewUser(this);
        // The service page (a React screen) favourites through the server.
        String answer = serverCall(StubServer.JINBANG_PORT, "/jinbang/serviceFavoritesInfo/addOrDelFavoriteService.do",
                "serviceId", helper[1], "userId", UserHelp.getInstance().getUserId());
        assertTrue(answer, JsonUtil.getBoolean(answer, "success"));
        // The helper's profile.
        Bundle bundle = new Bundle();
        bundle.putString("userId", helper[0]);
        // Fragment id 26 opens a profile, and the helper's userId travels in a bundle under the
        // "data" extra.
        phone.top().startActivity(new Intent(phone.top(), FragmentSingleActivity.class)
                .putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, 26).putExtra("data", bundle));
        phone.settle();
        // The profile reports one service and no orders taken, which shows it has loaded the
        // helper's data.
        assertTrue(phone.waitUntil(3000, () -> phone.find("项目服务1/接单次数0") != null));
        // The pauses give each tap time to reach the server before the next step.
        phone.pass(1000);
        phone.tap("itemCollect");
        phone.pass(500);
        phone.back();
        phone.pass(500);

        openFavourites();
        assertTrue(phone.waitUntil(3000, () -> phone.find("钟点保姆") != null && phone.find("40/小时") != null));
        // The second tab lists favourite helpers, shown by the same counts in the other order.
        phone.tap("rb2");
        assertTrue(phone.waitUntil(3000, () -> phone.find("服务项目1/接单次数0") != null));
        phone.back();

        // Taken out again on the profile and the service page.
        phone.top().startActivity(new Intent(phone.top(), FragmentSingleActivity.class)
                .putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, 26).putExtra("data", bundle));
        phone.settle();
        assertTrue(phone.waitUntil(3000, () -> phone.find("项目服务1/接单次数0") != null));
        phone.pass(1000);
        // A second tap on the profile's collect item removes the helper from the favourites.
        phone.tap("itemCollect");
        phone.pass(500);
        phone.back();
        serverCall(StubServer.JINBANG_PORT, "/jinbang/serviceFavoritesInfo/addOrDelFavoriteService.do",
                "serviceId", helper[1], "userId", UserHelp.getInstance().getUserId());
        phone.pass(1000);
        openFavourites();
        phone.pass(1500);
        assertNull(phone.find("钟点保姆"));
        phone.tap("rb2");
        phone.pass(1500);
        assertNull(phone.find("服务项目1/接单次数0"));
        // rb2 is still found, so the empty lists come from the open favourites screen and not from
        // leaving it.
        assertNotNull(phone.find("rb2"));
    }
}
