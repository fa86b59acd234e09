/*
 * Opens FragmentSingleActivity screens by the TAG_FRAGMENT_ID extra: 4 is counted as the service
 * editor, 19 shows the category grid and 20 lists a given user's services. The first two tests
 * check that picking a category ends with exactly one editor showing it. The third publishes
 * services as a second user straight through the server and views them as a fresh user.
 */
package com.syretec.didon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syretec.didon.domain.BeanUser;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MD5Util;

import org.junit.Test;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The category grid (SendServiceTag) and another user's services (ServiceFragment). */
public class CategoryPickTest extends AppTest {
    /**
     * Counts open editors; a screen without the extra reads as 0 and is not counted.
     */
    private long editors() {
        return phone.activities().stream().filter(a -> a instanceof FragmentSingleActivity && a.getIntent().getIntExtra("TAG_FRAGMENT_ID", 0) == 4).count();
    }

    @Test
    public void aRePickFromTheOpenEditorComesBackToIt() throws Exception {
        ServiceTest.logInNewUser(this);
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 4));
        android.app.Activity editor = phone.top();
        // Lets time pass so the editor has finished opening before its category field is tapped.
        phone.pass(1000);
        phone.tap("serviceCategoryName");
        assertTrue(phone.waitUntil(3000, () -> phone.find("水电维修") != null));
        phone.tap("水电维修");
        // The same Activity instance must come back on top, not a new editor.
        assertTrue(phone.waitUntil(2000, () -> phone.top() == editor));
        assertEquals("水电维修", ((TextView) phone.find("serviceCategoryName")).getText().toString());
        assertEquals("one editor is open", 1, editors());
    }

    @Test
    public void aFirstPickOpensTheEditorWithTheCategory() throws Exception {
        ServiceTest.logInNewUser(this);
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 19));
        assertTrue(phone.waitUntil(3000, () -> phone.find("家电清洗") != null));
        phone.tap("家电清洗");
        assertTrue(phone.waitUntil(2000, () -> editors() == 1));
        assertEquals("家电清洗", ((TextView) phone.find("serviceCategoryName")).getText().toString());
        // The grid's title text is gone, so the pick closed the grid rather than leaving it under
        // the editor.
        assertNull("the grid has closed", phone.find("选择发布类别"));
    }

    @Test
    public void anotherUsersServicesOnTheShelfAreListed() throws Exception {
        String other = newPhoneNumber();
        registerOnServer(other, "abc12345");
        String token;
        String otherId;
        // Logs the other user in directly to get the token and user id needed to publish as them.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/login/loginWithPsw")
                .post(new FormBody.Builder().add("phoneCode", other).add("password", MD5Util.getPwd("abc12345")).build()).build()).execute()) {
            String user = JsonUtil.getString(JsonUtil.getString(response.body().string(), "entities"), "mobileUserInfo");
            token = JsonUtil.getString(user, "loginToken");
            otherId = JsonUtil.getString(user, "userId");
        }
        // Publishes two services with shelfStatus 1 for 空调清洗 and 0 for 油烟机清洗, so only the first
        // should be visible to others.
        for (String name : new String[]{"空调清洗", "油烟机清洗"}) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().header("_token", token)
                    .url("http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/serviceInfo/publishService")
                    .post(new FormBody.Builder().add("publisherId", otherId).add("shelfStatus", name.equals("空调清洗") ? "1" : "0")
                            .add("serviceName", name).add("servicePrice", "88").add("serviceUnit", "次").add("serviceCategoryId", "202")
                            .add("serviceCategoryName", "家电清洗").add("servicePhoto", "http://" + StubServer.HOST + ":21000/qiniu/files/none.jpg")
                            .build()).build()).execute()) {
                assertTrue(JsonUtil.getBoolean(response.body().string(), "success"));
            }
        }
        // A fresh user is signed in on the phone, so the list is seen by someone other than the
        // publisher.
        ServiceTest.logInNewUser(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new BeanUser(otherId, "老王"));
        // The BeanUser travels inside a Bundle stored under "data", so the Intent is built here
        // rather than through phone.start with a map.
        phone.top().startActivity(new Intent(phone.top(), FragmentSingleActivity.class)
                .putExtra(FragmentSingleActivity.TAG_FRAGMENT_ID, 20).putExtra("data", bundle));
        phone.settle();
        assertTrue(phone.waitUntil(3000, () -> phone.find("空调清洗") != null));
        // The screen's title joins the BeanUser's name with 的服务.
        assertNotNull(phone.find("老王的服务"));
        assertNull("a service off the shelf is not shown to others", phone.find("油烟机清洗"));
    }
}
