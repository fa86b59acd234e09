package com.syretec.didon;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.FragmentTwoActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderDoRefundActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.ui.order.PayOrderErrorActivity;
import com.syretec.didon.ui.order.PayOrderSuccessActivity;
import com.syretec.didon.domain.Order;
import com.syretec.didon.util.JsonUtil;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PayTest extends AppTest {
    /** A service the seller offers, as the orders carry it. */
    static Map<String, Object> service(String name) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("serviceId", "S" + name.hashCode());
        service.put("serviceName", name);
        service.put("serviceCategoryName", "家政");
        service.put("servicePrice", "88");
        service.put("serviceUnit", "次");
        service.put("serviceCityName", "北京");
        service.put("serviceLogo", "");
        service.put("score", 0.0);
        return service;
    }

    @Test
    public void payingStaysUnpaidUntilTheProviderAnswersPaid() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> order = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), service("上门保洁"), 88.0);
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("我的订单");
        waitFor(FragmentTwoActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("待付款") != null));
        phone.tap("上门保洁");
        waitFor(OrderTradeActivity.class);
        phone.tap("payState");
        waitFor(PayOrderActivity.class);

        phone.pass(1500);
        phone.tap("btnPay"); // Alipay, the stand-in's default answer
        assertTrue(phone.waitUntil(3000, () -> "支付取消!".equals(phone.lastToast())));
        phone.pass(1500);
        phone.tap("rbWZF");
        phone.tap("btnPay"); // WeChat, the stand-in's default answer
        assertTrue(phone.waitUntil(3000, () -> "取消支付!".equals(phone.lastToast())));
        assertEquals(1, Orders.status(order));

        phone.pass(1500);
        WXStandIn.setNextResponse(0, null);
        phone.tap("btnPay");
        waitFor(OrderTradeActivity.class);
        assertEquals("订单支付成功", phone.lastToast());
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == 3));
        phone.pass(1500);
        phone.tap("payState"); // a paid order offers the refund
        waitFor(OrderDoRefundActivity.class);
    }

    @Test
    public void payResultScreensShowTheOrder() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> paid = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), service("上门保洁"), 88.0);
        Order order = JsonUtil.getBean(JsonUtil.toJson(paid), Order.class);
        startApp(MainActivity.class);
        phone.start(PayOrderSuccessActivity.class.getName(), Collections.singletonMap("order", order));
        assertNotNull(phone.find((String) paid.get("orderCode")));
        assertNotNull(phone.find("上门保洁"));
        assertNotNull(phone.find(" " + buyer.getMobile()));
        phone.back();
        phone.start(PayOrderErrorActivity.class.getName(), Collections.singletonMap("order", order));
        assertNotNull(phone.find((String) paid.get("orderCode")));
        assertNotNull(phone.find("88.0元"));
    }
}
