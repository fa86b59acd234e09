/*
 * Drives the radar end to end against the stub server. The helper method creates and logs in a
 * helper over HTTP, places the helper near the phone, sets a portrait and publishes an on-shelf
 * service in a category. The answer method sends a type-6 DemandResponse addressed to the need's
 * publisher to the message handler, which pushes it back to the phone. The test creates two
 * helpers in category 203 and one in 204 before the phone user logs in and starts
 * RadarScanActivity with a need in 203. It then checks the notified count, one added picture per
 * answer, the list screen and the map markers. The helpers must exist before the scan to be
 * counted, and the frame's child count is sampled before any answer arrives.
 */
package com.syretec.didon;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.syretec.didon.domain.DemandResponse;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.ui.service.RadarListActivity;
import com.syretec.didon.ui.service.RadarScanActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;
import com.syretec.didon.util.UserHelp;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The radar: a need goes to the helpers of its category, their answers come back by push, listed and on the map. */
public class RadarTest extends AppTest {
    /**
     * A single static client is shared by every HTTP call in these tests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static String call(Request request) throws Exception {
        // try-with-resources closes the response. The body is returned as a string whatever the
        // HTTP status, so callers check the content themselves.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A helper with a picture and a service on the shelf in the category; returns the helper's user JSON. */
    private static String helper(String service, String categoryId, String categoryName) throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        String api = "http://" + StubServer.HOST + ":" + StubServer.API_PORT;
        // Logs in with the MD5-hashed password and takes the user JSON from
        // entities.mobileUserInfo. That JSON holds the userId and loginToken used below.
        String user = JsonUtil.getString(JsonUtil.getString(call(new Request.Builder().url(api + "/login/loginWithPsw")
                .post(new FormBody.Builder().add("phoneCode", number).add("password", MD5Util.getPwd("abc12345")).build()).build()),
                "entities"), "mobileUserInfo");
        String token = JsonUtil.getString(user, "loginToken");
        String picture = "http://" + StubServer.HOST + ":21000/app/share/resource/1.png";
        // The helper works near the phone's place (the location stand-in's fix).
        call(new Request.Builder().url("http://" + StubServer.HOST + ":" + StubServer.JINBANG_PORT + "/jinbang/mobileUserInfo/saveOrUpdate.do")
                .header("_token", token).post(new FormBody.Builder().add("userId", JsonUtil.getString(user, "userId"))
                        .add("staffLat", "39.9100").add("staffLon", "116.4000").build()).build());
        // Sets the portrait column to the picture URL, and the radar screen later shows that
        // picture for each answer.
        call(new Request.Builder().url(api + "/userInfo/updateInfo").header("_token", token)
                .post(new FormBody.Builder().add("columnName", "portrait").add("value", picture).build()).build());
        // shelfStatus "1" puts the service on the shelf. Its category id decides which needs reach
        // this helper.
        call(new Request.Builder().url(api + "/serviceInfo/publishService").header("_token", token)
                .post(new FormBody.Builder().add("publisherId", JsonUtil.getString(user, "userId")).add("shelfStatus", "1")
                        .add("serviceName", service).add("servicePrice", "30").add("serviceUnit", "次").add("serviceCategoryId", categoryId)
                        .add("serviceCategoryName", categoryName).add("servicePhoto", picture).build()).build());
        return user;
    }

    /** The helper takes the need, as the order-taking screen on the helper's phone sends it. */
    private static void answer(String helper, Requirement asked) throws Exception {
        // The need as the helper's phone got it: with the end time the server gave it.
        Requirement need = JsonUtil.fromJson(JsonUtil.toJson(asked).replaceFirst("\"endTime\":0", "\"endTime\":" + (System.currentTimeMillis() + 60000)),
                Requirement.class);
        need.setUserInfoJson(helper);
        DemandResponse response = new DemandResponse();
        // The response is addressed to the need's publisher, which is the phone's logged-in user,
        // so the push arrives on the phone.
        response.setUserId(need.getPublisherId());
        response.setMessage(JsonUtil.toJson(need));
        response.setType("6");
        // HttpUrl's builder encodes the message JSON as the "message" query parameter.
        HttpUrl url = HttpUrl.parse("http://" + StubServer.HOST + ":" + StubServer.MSG_PORT + "/msg_handler/messageHandle/push.do")
                .newBuilder().addQueryParameter("message", JsonUtil.toJson(response)).build();
        String answer = call(new Request.Builder().url(url).header("_token", JsonUtil.getString(helper, "loginToken")).build());
        // The server's reply is the failure message if "success" is not true.
        assertTrue(answer, JsonUtil.getBoolean(answer, "success"));
    }

    @Test
    public void theHelpersWhoAnswerANeedAreListedAndShownOnTheMap() throws Exception {
        String plumber = helper("水管维修", "203", "水电维修");
        String electrician = helper("电路检修", "203", "水电维修");
        helper("衣柜安装", "204", "家具安装");
        // Logs in after the helpers exist, so UserHelp holds the phone user's id for the need's
        // publisher.
        ServiceTest.logInNewUser(this);

        Requirement need = new Requirement();
        need.setPublisherId(UserHelp.getInstance().getUserId());
        need.setReqCategoryId("203");
        need.setReqCategoryName("水电维修");
        need.setContent("厨房水管漏水");
        need.setPublishCategory(Requirement.publishCategoryText);
        // RadarScanActivity receives the need nested twice: a Bundle holding the Requirement under
        // "data", passed as the intent extra "data".
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", need);
        phone.top().startActivity(new Intent(phone.top(), RadarScanActivity.class).putExtra("data", bundle));
        phone.settle();
        waitFor(RadarScanActivity.class);
        // Waits up to 3 s for a toast naming two helpers. Only the two helpers in category 203
        // count; the 204 helper is left out.
        assertTrue("the two helpers of the need's category are told",
                phone.waitUntil(3000, () -> "已通知2位帮帮".equals(phone.lastToast())));

        ViewGroup frame = (ViewGroup) phone.find("frameLayout");
        int before = frame.getChildCount();
        answer(plumber, need);
        answer(electrician, need);
        // Each answer must add exactly one child, the helper's picture, to the frame, so two
        // answers give before + 2.
        assertTrue("each answer adds the helper's picture", phone.waitUntil(3000, () -> frame.getChildCount() == before + 2));
        phone.tap("image");
        waitFor(RadarListActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("水管维修") != null && phone.find("电路检修") != null));
        // The list screen's title carries the count of matched helpers, here 2.
        assertEquals("匹配到2帮帮", ((TextView) phone.find("actionBarTitle")).getText().toString());

        phone.pass(1000);
        phone.tap("actionBarRightIv");
        Set<String> shown = new HashSet<>();
        boolean onMap = phone.waitUntil(5000, () -> {
            // Clearing the set on every poll keeps markers from an earlier poll from counting.
            // Each marker's object is the NearbyUser it stands for.
            shown.clear();
            for (Marker marker : ((MapView) phone.find("map")).getMap().getMapScreenMarkers()) {
                shown.add(((NearbyUser) marker.getObject()).getUserId());
            }
            return shown.size() == 2;
        });
        assertTrue("both helpers are on the map", onMap);
        // The two markers must belong to the two helpers who answered, checked by userId.
        assertTrue(shown.contains(JsonUtil.getString(plumber, "userId")) && shown.contains(JsonUtil.getString(electrician, "userId")));
    }
}
