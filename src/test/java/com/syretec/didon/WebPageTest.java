package com.syretec.didon;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.web.WebActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages (WebActivity): title, share, and the JavaScript bridge "app" as a page calls it. */
public class WebPageTest extends AppTest {
    private static final String PAGE = "http://203.0.113.10:20000/web/index.html#/services/";

    private WebView webView() {
        return (WebView) phone.find("mwebView");
    }

    /** Calls a method of the page's bridge "app" as the page's script does. */
    private void callBridge(String method, String... args) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("app");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) (m.getParameterTypes().length == 2 && args.length == 1
                        ? new Object[]{null, args[0]} : args));
                phone.pass(300);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The answer the page's callback got last (javascript:window.na.callback('json','uuid')). */
    private String answer() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private void logInAndOpen(Map<String, Object> extras) throws Exception {
        String number = newPhoneNumber();
        registerOnServer(number, "abc12345");
        startApp();
        logIn(number, "abc12345");
        waitFor(MainActivity.class);
        phone.start(WebActivity.class.getName(), extras);
    }

    @Test
    public void aPageOpensWithTitleAndShareAndItsBridgeAnswersWithTheUser() throws Exception {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("url", "203.0.113.10:20000/web/index.html");
        extras.put("title", "近帮学院");
        extras.put("shareable", true);
        logInAndOpen(extras);
        assertEquals("the page comes from the server the setting names",
                "http://" + stub.server.StubServer.HOST + ":20000/web/index.html", webView().getUrl());
        assertEquals("近帮学院", ((TextView) phone.find("actionBarTitle")).getText().toString());

        callBridge("getCurrentUser", "u1");
        assertTrue(answer(), answer().startsWith("javascript:window.na.callback('{\"msg\":\"成功\",\"success\":true,\"data\":{"));
        assertTrue(answer(), answer().contains("\"loginName\":\"") && answer().endsWith("','u1')"));
        callBridge("getUserService", "u2");
        assertEquals("javascript:window.na.callback('{\"msg\":\"成功\",\"success\":true}','u2')", answer());
        // A page without a service's user: calling, chatting, the user's page and its share do nothing.
        int outside = phone.sentOutside().size();
        callBridge("callUp", "");
        callBridge("message", "");
        callBridge("viewUser", "u3");
        callBridge("share", "");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals(outside, phone.sentOutside().size());

        phone.tap("actionBarRightIv");
        assertNotNull(phone.find("分享到"));
        phone.tap("微信好友");
        assertNull(phone.find("分享到"));

        callBridge("goBack", "");
        waitFor(MainActivity.class);
    }

    @Test
    public void aServicePageFromTheMapCallsChatsAndShowsItsOwner() throws Exception {
        NearbyUser owner = new NearbyUser();
        owner.setUserId("20001");
        owner.setLoginName("13800001111");
        owner.setRealName("李师傅");
        owner.setPortrait("");
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("url", PAGE + "7");
        extras.put("nearbyUser", owner);
        logInAndOpen(extras);

        callBridge("getUserService", "s1");
        assertTrue(answer(), answer().contains("\"realName\":\"李师傅\""));
        callBridge("callUp", "");
        List<Intent> sent = phone.sentOutside();
        assertEquals("tel:13800001111", sent.get(sent.size() - 1).getDataString());
        callBridge("share", "");
        assertNotNull(phone.find("分享到"));
        phone.back();
        callBridge("viewUser", "s2");
        waitFor(FragmentSingleActivity.class);
        Activity profile = phone.top();
        assertEquals("20001", profile.getIntent().getBundleExtra("data").getString("userId"));
    }

    @Test
    public void aPagePaysAnOrderUnpaidByDefaultAndPaidWhenThePaymentSaysSo() throws Exception {
        com.syretec.didon.domain.MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        com.syretec.didon.domain.MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> order = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), PayTest.service("上门保洁"), 88.0);
        startApp(MainActivity.class);
        phone.start(WebActivity.class.getName(), java.util.Collections.<String, Object>singletonMap("url", PAGE + "pay"));
        Map<String, Object> payOrder = new LinkedHashMap<>();
        for (String field : new String[]{"orderId", "orderCode", "orderName", "payAmount"}) {
            payOrder.put(field, String.valueOf(order.get(field)));
        }
        payOrder.put("orderDescription", "上门保洁");
        String json = com.syretec.didon.util.JsonUtil.toJson(payOrder);

        callBridge("aliPayJS", json, "p1");
        assertTrue(phone.waitUntil(3000, () -> "支付取消!".equals(phone.lastToast())));
        callBridge("wxPayJS", json, "p2");
        assertTrue(phone.waitUntil(3000, () -> "取消支付!".equals(phone.lastToast())));
        assertEquals(1, stub.server.Orders.status(order));

        com.alipay.sdk.app.AlipayStandIn.setNextResultStatus("9000");
        callBridge("aliPayJS", json, "p3");
        assertTrue(phone.waitUntil(3000, () -> answer().startsWith("javascript:window.na.callback('{\"msg\":\"支付成功\",\"success\":true}','p3')")));
        assertTrue(phone.waitUntil(3000, () -> stub.server.Orders.status(order) == 3));
    }
}
