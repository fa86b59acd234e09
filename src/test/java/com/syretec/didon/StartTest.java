/*
 * Covers app start from the splash screen: the permission prompt, and what accepting or refusing
 * it leads to. With a saved user, it checks how push data given as launch extras is handed on,
 * either to the home screen or through home to the order-picking screen. waitFor and phone.top
 * check which activity ends up in front and what its intent carries.
 */
package com.syretec.didon;

import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.LoginActivity;
import com.syretec.didon.ui.order.PickOrderActivity;
import com.syretec.didon.ui.login.SplashActivity;
import com.syretec.didon.util.JsonUtil;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void asksForPermissionsThenOpensLoginWhenNobodyIsLoggedIn() {
        phone.launch();
        assertNotNull("the splash asks for its permissions", phone.permissionPrompt());
        phone.answerPermissions(true);
        waitFor(LoginActivity.class);
    }

    @Test
    public void refusedPermissionsCloseTheApp() {
        phone.launch();
        phone.answerPermissions(false);
        assertNotNull(phone.find("无法获取权限"));
        phone.tap("确定");
        // Refusing, then confirming the dialog, must finish every activity, leaving none open.
        assertTrue(phone.activities().isEmpty());
    }

    @Test
    public void opensHomeForASavedUserAndHandsOnTheOrderPush() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> push = new LinkedHashMap<>();
        // orderData is a JSON string. Home must receive it unchanged in its intent, as the orderId
        // read back from it shows.
        push.put("orderData", "{\"orderId\":\"9001\",\"publisherId\":\"someone\",\"orderStatus\":2}");
        push.put("pushType", "9");
        phone.start(SplashActivity.class.getName(), push);
        phone.answerPermissions(true);
        waitFor(MainActivity.class);
        assertEquals("9001", JsonUtil.getString(phone.top().getIntent().getStringExtra("orderData"), "orderId"));
        assertNotNull(phone.screen(), phone.find("您有一条新的近帮服务中订单,请到及时查收"));
    }

    @Test
    public void aMatchingOrderPushOpensTheOrderToPickFromHome() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        String requirement = "{\"reqCategoryName\":\"保洁\",\"content\":\"打扫两居室\",\"publisherId\":\"someone\","
                + "\"endTime\":" + (System.currentTimeMillis() + 600000) + "}";
        phone.start(SplashActivity.class.getName(), Collections.<String, Object>singletonMap("matchingOrder", requirement));
        phone.answerPermissions(true);
        waitFor(PickOrderActivity.class);
        assertEquals(requirement, phone.top().getIntent().getStringExtra("data"));
        // Home sits at the bottom of the activity list, with the picking screen opened on top of
        // it.
        assertEquals(MainActivity.class, phone.activities().get(0).getClass());
    }
}
