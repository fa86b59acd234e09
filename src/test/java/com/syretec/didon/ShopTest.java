package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.ms.CommodityActivity;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.ui.order.PayOrderActivity;

import org.junit.Test;

import java.util.Map;

import stub.server.Orders;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShopTest extends AppTest {

    /** Logs a new user in and opens the shop from the menu. */
    MobileUserInfo openShop() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("近帮商城");
        waitFor(CommodityActivity.class);
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> phone.find("东北大米 5kg") != null));
        return user;
    }

    /** Waits until the screen shows the text or view. */
    void see(String target) {
        assertTrue("expected " + target + ", screen is:\n" + phone.screen(), phone.waitUntil(5000, () -> phone.find(target) != null));
    }

    /** From the shop, opens the rice's order form. */
    void orderRice() {
        phone.tap("东北大米 5kg");
        see("近帮自营");
        phone.tap("tv_pay");
        see("btn_submitOrder");
    }

    /** On the address list: adds an address through the edit screen. */
    void addAddress(String name, String mobile, String detail) {
        phone.tap("btn_add_address");
        see("et_cusName");
        phone.type("et_cusName", name);
        phone.type("et_phoneNum", mobile);
        phone.tap("item_area");
        phone.tap("确定");
        phone.type("et_detailAddress", detail);
        phone.tap("btn_save");
        see(name);
    }

    @Test
    public void orderingACommodityCreatesAnUnpaidOrderThatPayingMovesOn() throws Exception {
        MobileUserInfo user = openShop();
        orderRice();
        phone.tap("add_address_layout");
        see("btn_add_address");
        addAddress("张三", "13812345678", "软件园二期12号");
        phone.tap("张三");
        see("btn_submitOrder");
        phone.tap("btn_plus");
        phone.type("tv_etc", "请尽快发货");
        see("¥84.80"); // 2 × 39.90 and the discounted freight 5.00
        phone.pass(1500);
        phone.tap("btn_submitOrder");
        waitFor(PayOrderActivity.class);
        Map<String, Object> order = server.store().orders.items(user.getUserId()).get(0);
        assertEquals(1, Orders.status(order));
        assertEquals(48, server.store().shop.sku("101").get("stock"));
        assertEquals(84.8, (Double) order.get("payAmount"), 0.001);
        assertEquals("请尽快发货", order.get("remark"));
        phone.pass(1500);
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        see("待发货");
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == 2));
    }
}
