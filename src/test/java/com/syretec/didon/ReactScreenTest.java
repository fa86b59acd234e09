/*
 * Checks screens that hand over to React Native and the native calls made from them. The tests
 * move through the app by tapping views found by id or text and wait on see. They drive the bridge
 * through JsHost, which calls the registered native module and prints callbacks to the stream it
 * was given. Payment outcomes are confirmed in the stub server's store: order amounts, cash
 * packets and order status 3.
 */
package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.rn.common.RNInstanceManager;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.ui.ms.CommodityActivity;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.ui.shop.FavorableOrderActivity;
import com.syretec.didon.ui.shop.ShopDetailActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.Orders;

import stub.host.JsHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ReactScreenTest extends AppTest {

    /**
     * Polls for up to 5 s for a view with this id or text. If none appears, the failure message
     * includes the current screen.
     */
    void see(String target) {
        assertTrue("expected " + target + ", screen is:\n" + phone.screen(), phone.waitUntil(5000, () -> phone.find(target) != null));
    }

    @Test
    public void nearbyCommodityFindsSellersWhoseServiceOpensInReactNative() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("近帮商城");
        waitFor(CommodityActivity.class);
        phone.tap("rb2");
        see("家庭保洁 2小时");
        phone.tap("家庭保洁 2小时");
        see("社区家政站");
        phone.tap("tv_pay");
        see("李阿姨"); // the nearby sellers of the commodity's channel (家政保洁) in Beijing
        // A seller from the other city must not be listed before the city is switched.
        assertTrue(phone.find("陈阿姨") == null);
        phone.tap("actionBarRightIv");
        waitFor(SelectCityActivity.class);
        // Searching for and picking the new city reloads the sellers in FragmentSingleActivity,
        // where the other city's seller appears.
        phone.type("et_search", "上海");
        phone.tap("上海市");
        waitFor(FragmentSingleActivity.class);
        see("陈阿姨");
        phone.tap("陈阿姨");
        waitFor(ServiceInfoDetailActivity.class);
        assertEquals("1", phone.top().getIntent().getStringExtra("isShowBottom"));
        assertNotNull(phone.top().getIntent().getStringExtra("serviceId"));
        // The React instance for the detail screen must be stored under "serviceDetail" before the
        // bridge can reach it.
        assertNotNull(RNInstanceManager.instMap.get("serviceDetail"));
        JsHost js = new JsHost(phone, System.out);
        assertNotNull(js.module()); // JBPackage registered the bridge on the screen's instance
        // Calling closeActivity over the bridge finishes the React screen and returns to the
        // seller list.
        js.call("closeActivity", "");
        waitFor(FragmentSingleActivity.class);
    }

    @Test
    public void payingInAShopFromItsPageTakesTheRedPacketsAndCloses() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        // The extras map is passed to the intent that starts the shop page.
        phone.start(ShopDetailActivity.class.getName(), extras("shopId", "shop1", "isShowBottom", "1"));
        waitFor(ShopDetailActivity.class);
        new JsHost(phone, System.out).call("payInShop", "shop1");
        waitFor(FavorableOrderActivity.class);
        see("¥30.0"); // the user's cash red packets
        phone.type("tvCostMoney", "100");
        see("¥85.00"); // 15% of the bill paid with red packets
        phone.pass(1500);
        phone.tap("btnPay");
        waitFor(PayOrderActivity.class);
        // Takes the first order that lists the user as publisher.
        Map<String, Object> order = server.store().orders.of(user.getUserId(), "publisherId", null).get(0);
        // With a bill of 100 and 15 paid from red packets, the order's payAmount is 100 - 15 = 85.
        // The packets fall from 30 to 30 - 15 = 15.
        assertEquals(85.0, (Double) order.get("payAmount"), 0.001);
        assertEquals(15.0, server.store().shop.cashPackets(user.getUserId()), 0.001);
        phone.pass(1500);
        // Sets the status the next payment call returns; with "9000" the flow ends with the order
        // at status 3.
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        waitFor(ShopDetailActivity.class); // the pay-in-shop screen closed after payment
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == 3));
    }

    @Test
    public void theBridgeAnswersThePickedImageAndThePayment() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        // Stores an 88.0 service order between the two users before the app starts, so the bridge
        // can pay it by id and code.
        Map<String, Object> order = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), PayTest.service("上门保洁"), 88.0);
        startApp(MainActivity.class);
        phone.start(ShopDetailActivity.class.getName(), extras("shopId", "shop1", "isShowBottom", "1"));
        waitFor(ShopDetailActivity.class);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printing to an autoflushing UTF-8 stream lets the polls see each callback as it is
        // written.
        JsHost js = new JsHost(phone, new PrintStream(printed, true, "UTF-8"));
        // Puts a picture made from this colour value into the gallery and keeps its file name for
        // the path check.
        String picture = phone.putInGallery(0x3f8fd0).getName();
        js.call("pickImage", "");
        assertTrue(phone.waitUntil(3000, () -> printed.toString().contains("pickImage callback: [{path=")));
        // The picked path must end in ".jpg" or contain the gallery file's name.
        assertTrue(printed.toString(), printed.toString().contains(".jpg}") || printed.toString().contains(picture));
        js.call("payOrder", "{\"orderId\":\"" + order.get("orderId") + "\",\"orderCode\":\"" + order.get("orderCode")
                + "\",\"orderName\":\"上门保洁\",\"payAmount\":\"88.0\",\"orderPrice\":88.0}");
        waitFor(PayOrderActivity.class);
        phone.pass(1500);
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        waitFor(ShopDetailActivity.class);
        // The payOrder callback is printed only after the payment screen has returned to the shop
        // page.
        assertTrue(printed.toString(), phone.waitUntil(3000, () -> printed.toString().contains("payOrder callback: [{order=")));
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == 3));
    }

    /**
     * Reads the arguments as key, value pairs, and LinkedHashMap keeps their order. An odd count
     * makes the last key index past the array end and throws.
     */
    static Map<String, Object> extras(String... pairs) {
        Map<String, Object> extras = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.put(pairs[i], pairs[i + 1]);
        }
        return extras;
    }
}
