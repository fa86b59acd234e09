/*
 * Tests the user's own services against the stub server. logInNewUser and the publishOnServer
 * overloads set up state over HTTP, and myServicesOnServer reads the stored list back so that
 * screen actions can be checked on the server. openMyServices marks the user's verification as
 * refused before opening the screen, so each test first has to dismiss or follow the
 * re-verification dialog. The tests cover taking a service off the shelf, editing and deleting it,
 * the redirect to the real-name screen, publishing from the category levels, and the price and
 * name checks on the editor.
 */
package com.syretec.didon;

import android.support.v4.app.FragmentActivity;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.my.UserRealFragment;
import com.syretec.didon.ui.service.ServiceCategoryActivity;
import com.syretec.didon.util.JsonUtil;

import org.junit.Test;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My services: the list, shelf, edit and delete, the real-name check, and publishing from the category list. */
public class ServiceTest extends AppTest {
    /** A new user, logged in on the home screen. */
    static void logInNewUser(AppTest test) throws IOException {
        // Static and taking an AppTest, so other test classes such as the radar test can reuse it.
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        test.startApp();
        test.logIn(number, "abc12345");
        test.waitFor(MainActivity.class);
    }

    /** Publishes a service for the user the app holds, as the editor sends it. */
    static String publishOnServer(String name, String categoryId, String categoryName) throws IOException {
        // Passes "_NULL" as both the video and its image.
        return publishOnServer(name, categoryId, categoryName, "_NULL");
    }

    static String publishOnServer(String name, String categoryId, String categoryName, String video) throws IOException {
        // Publishes for whoever UserHelp holds, so a user must already be logged in.
        String userId = com.syretec.didon.util.UserHelp.getInstance().getUserId();
        String answer = serverCall(StubServer.API_PORT, "/serviceInfo/publishService", "shelfStatus", "1",
                "serviceCategoryName", categoryName, "serviceCategoryId", categoryId, "serviceName", name,
                "serviceConent", "上门服务", "servicePrice", "60", "isMobile", "1", "isPrice", "1", "publisherId", userId,
                "serviceCityName", "北京市", "serviceCityId", "110100", "videoUrl", video, "videoImgUrl", video,
                "serviceUnit", "次", "servicePhoto", "http://" + StubServer.HOST + ":21000/qiniu/files/none.jpg");
        assertTrue(answer, JsonUtil.getBoolean(answer, "success"));
        // Returns the serviceId found under entities.serviceInfo in the reply.
        return JsonUtil.getString(JsonUtil.getString(JsonUtil.getString(answer, "entities"), "serviceInfo"), "serviceId");
    }

    static String myServicesOnServer() throws IOException {
        // Asks for the first 10 of the user's services.
        return serverCall(StubServer.API_PORT, "/serviceInfo/getMyServiceInfos", "start", "0", "limit", "10");
    }

    /** Opens 我的服务 from the menu; a user whose verification was refused is asked to send it again. */
    private void openMyServices() throws IOException {
        // Marks the verification as refused first; the test then waits for the dialog offering to
        // re-verify.
        VerificationTest.refusedVerification();
        phone.tap("home_container_menu");
        phone.tap("我的服务");
        assertTrue(phone.waitUntil(3000, () -> phone.find("重新认证") != null));
    }

    @Test
    public void myServicesArePutOffTheShelfEditedAndDeleted() throws Exception {
        logInNewUser(this);
        publishOnServer("管道疏通", "203", "水电维修", "http://" + StubServer.HOST + ":21000/qiniu/files/none.mp4");
        openMyServices();
        phone.tap("取消");
        assertTrue(phone.waitUntil(3000, () -> phone.find("管道疏通") != null));

        // Taking the service off the shelf shows the toast, switches the button label back and
        // stores shelfStatus "0" on the server.
        phone.tap("upService");
        assertTrue(phone.waitUntil(3000, () -> "已下架".equals(phone.lastToast())));
        assertEquals("上架", ((android.widget.TextView) phone.find("upService")).getText().toString());
        assertTrue(myServicesOnServer().contains("\"shelfStatus\":\"0\""));

        phone.tap("etService");
        assertTrue(phone.waitUntil(3000, () -> phone.find("保存") != null && phone.find("管道疏通") != null));
        phone.pass(300);
        // The service has one video, so the editor shows no entry for adding another.
        assertNull("the service's one video fills the video list", phone.find("+ 添加视频"));
        phone.type("servicePrice", "80");
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(5000, () -> "发布成功".equals(phone.lastToast())));
        // The list shows the new price with its unit, and the server stores "80".
        assertTrue(phone.waitUntil(3000, () -> phone.find("￥80/次") != null));
        assertTrue(myServicesOnServer().contains("\"servicePrice\":\"80\""));

        // Coming back to the list runs the verification check again, so the dialog must be
        // dismissed before deleting.
        assertTrue("the check runs again on coming back", phone.waitUntil(3000, () -> phone.find("重新认证") != null));
        phone.tap("取消");
        phone.pass(1000);
        phone.tap("delect");
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> "删除成功".equals(phone.lastToast())));
        assertTrue(phone.find("管道疏通") == null);
        assertFalse(myServicesOnServer().contains("管道疏通"));
    }

    @Test
    public void anUnverifiedUserIsSentToTheRealNameCheckThatGoesOnToAddingAService() throws Exception {
        logInNewUser(this);
        openMyServices();
        phone.tap("重新认证");
        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentActivity
                && ((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof UserRealFragment));
        assertTrue("the real-name screen is told to go on to adding a service",
                phone.top().getIntent().getBundleExtra("data").getBoolean("isAddService"));
    }

    /** Picks the gallery's picture, types the form and chooses the unit the picker shows first. */
    private void fillIn(String name, String price) throws IOException {
        // Puts a picture made from this colour value into the gallery. The photo counter must read
        // 1/8 once it is picked.
        phone.putInGallery(0x2060a0);
        phone.tap("+ 添加照片");
        assertTrue(phone.waitUntil(3000, () -> "1/8".equals(((android.widget.TextView) phone.find("tvPhoneNumber")).getText().toString())));
        phone.type("serviceName", name);
        phone.type("serviceConent", "上门服务，工具自带");
        phone.type("servicePrice", price);
        phone.tap("serviceUnit");
        // Confirming the unit picker without scrolling takes the first unit it shows.
        phone.tap("ok");
        phone.pass(1000);
    }

    @Test
    public void aServicePublishedFromTheThirdLevelOfTheCategoryListShowsInMyList() throws Exception {
        logInNewUser(this);
        openMyServices();
        phone.tap("取消");
        phone.pass(1000);
        phone.tap("ivAdd");
        waitFor(ServiceCategoryActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("日常保洁") != null));
        phone.tap("日常保洁");
        phone.tap("擦玻璃");
        assertTrue(phone.waitUntil(3000, () -> phone.find("serviceCategoryName") != null));
        assertEquals("擦玻璃", ((android.widget.TextView) phone.find("serviceCategoryName")).getText().toString());
        fillIn("玻璃清洁", "45.5");
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(8000, () -> "发布成功".equals(phone.lastToast())));
        assertTrue(phone.waitUntil(3000, () -> phone.find("玻璃清洁") != null && phone.find("￥45.5/小时") != null));

        String service = JsonUtil.getString(myServicesOnServer(), "entities");
        // Picking the third-level category stores its id, 301.
        assertTrue(service, service.contains("\"serviceCategoryId\":\"301\""));
        assertTrue("the home list of the latest services has it",
                serverCall(StubServer.API_PORT, "/serviceInfo/listLast", "categoryNames", "擦玻璃", "start", "0", "limit", "50").contains("玻璃清洁"));
        // Takes the first servicePhoto URL in the stored JSON and fetches it to check that a JPEG
        // is served.
        java.util.regex.Matcher photo = java.util.regex.Pattern.compile("\"servicePhoto\":\"([^\"]+)\"").matcher(service);
        assertTrue(photo.find());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(photo.group(1)).build()).execute()) {
            assertEquals("the uploaded photo is served", "image/jpeg", response.header("Content-Type"));
        }
    }

    @Test
    public void aPriceOutOfRangeOrAnEmptyNameIsRefusedAndNoLimitPublishesUnderTheParent() throws Exception {
        logInNewUser(this);
        openMyServices();
        phone.tap("取消");
        phone.pass(1000);
        phone.tap("ivAdd");
        waitFor(ServiceCategoryActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("跑腿代办") != null));
        phone.tap("跑腿代办");
        phone.tap("不限");
        assertTrue(phone.waitUntil(3000, () -> phone.find("serviceCategoryName") != null));
        assertEquals("跑腿代办", ((android.widget.TextView) phone.find("serviceCategoryName")).getText().toString());
        // An empty name with a price of 2.9 gets the price message first.
        fillIn("", "2.9");
        phone.tap("btnOk");
        assertEquals("价格大于3元小于100000元", phone.lastToast());
        phone.type("servicePrice", "100000");
        phone.pass(1000);
        // Counting toasts shows that a price of 100000 also produces exactly one new toast with
        // the price message.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        phone.tap("btnOk");
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("价格大于3元小于100000元", phone.lastToast());
        // A price of 3 passes the price check. The empty name is then refused, and the server's
        // list stays empty.
        phone.type("servicePrice", "3");
        phone.pass(1000);
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(8000, () -> "发布失败请填写服务名称".equals(phone.lastToast())));
        assertTrue(JsonUtil.getString(myServicesOnServer(), "entities").contains("[]"));

        phone.type("serviceName", "代买代送");
        phone.pass(1000);
        phone.tap("btnOk");
        assertTrue(phone.waitUntil(8000, () -> "发布成功".equals(phone.lastToast())));
        String services = myServicesOnServer();
        // Choosing the no-limit entry publishes under the parent category, id 103, with its name.
        assertTrue(services, services.contains("\"serviceCategoryId\":\"103\"") && services.contains("\"serviceCategoryName\":\"跑腿代办\""));
        assertTrue(phone.waitUntil(3000, () -> phone.find("代买代送") != null));
    }
}
