/*
 * Tests the order screens by seeding orders straight into the server's store and then driving the
 * app. Service and shop orders are built by the static helpers. The tests keep the returned maps
 * to read back status and fields after the app has acted. Across the tests, Orders.status traces
 * this life for a service order: 1, then 3 once paid, 4 when the buyer finishes it and 5 once
 * rated, with -3 on cancelling, -1 for a refund asked and -2 once it is agreed. A shop order goes
 * 1, 2 after payment, 3 when shipped, 4 on receipt and 5 when rated, or -4 when refused. Screens
 * are reached from the home menu or by starting FragmentSingleActivity with a TAG_FRAGMENT_ID.
 */
package com.syretec.didon;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.base.FragmentTwoActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.syretec.didon.ui.chat.VideoChatActivity;
import com.syretec.didon.ui.custom.map.GPSNaviActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderCancelActivity;
import com.syretec.didon.ui.order.OrderDoRefundActivity;
import com.syretec.didon.ui.order.OrderRefundActivity;
import com.syretec.didon.ui.order.OrderScoreActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.OrderTradeSellActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.alipay.sdk.app.AlipayStandIn;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.ChatEndpoints;
import stub.server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {
    /** A service the seller offers, as the orders carry it. */
    static Map<String, Object> service(String name) {
        // The id is derived from the name's hash, so equal names give equal ids. The price is the
        // fixed 88 that the trade page later shows as 88.0.
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("serviceId", "S" + Math.abs(name.hashCode()));
        service.put("serviceName", name);
        service.put("serviceCategoryName", "家政");
        service.put("servicePrice", "88");
        service.put("serviceUnit", "次");
        service.put("serviceCityName", "北京");
        service.put("serviceLogo", "");
        service.put("score", 0.0);
        return service;
    }

    /** A shop order of the buyer (shop rows carry the shop, not a service). */
    static Map<String, Object> shopOrder(String buyerId, String sellerId, String shopName, int status) {
        // The shop map rides inside the order under "shop". The prices are fixed: 30 for the goods
        // plus 6 freight gives the 36 paid.
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopId", "B" + Math.abs(shopName.hashCode()));
        shop.put("shopName", shopName);
        shop.put("orderQuantity", 3);
        shop.put("addr", "北京市朝阳区");
        shop.put("cover", "");
        shop.put("score", 4.5);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderName", shopName);
        order.put("orderType", "bd");
        order.put("orderPrice", 30.0);
        order.put("payAmount", 36.0);
        order.put("freight", 6.0);
        // publisherId is the buyer and pickerId the seller. The delete test's query on pickerId
        // shows the sold side being read by that field.
        order.put("publisherId", buyerId);
        order.put("pickerId", sellerId);
        order.put("orderStatus", status);
        order.put("shop", shop);
        // Returns the map the store gives back; callers add details to it or read its status
        // later.
        return server.store().orders.add(order);
    }

    static Map<String, Object> serviceOrder(MobileUserInfo buyer, MobileUserInfo seller, String name, int status) {
        // The status is put on the returned map after the store has built the order. Every caller
        // does this before the app first loads its lists.
        Map<String, Object> order = server.store().orders.addServiceOrder(buyer.getUserId(), seller.getUserId(), service(name), 88.0);
        order.put("orderStatus", status);
        return order;
    }

    /** Opens "我的订单" from the home screen's menu. */
    void openMyOrders() {
        // Ends on FragmentTwoActivity, which hosts the 我的订单 tabs. Bought orders are on the tab
        // shown first, which is why openOrder can pass null for that side.
        phone.tap("home_container_menu");
        phone.tap("我的订单");
        waitFor(FragmentTwoActivity.class);
    }

    /** The receiver and goods of a shop order (BdOrder's userAddr and orderDetailList). */
    static void shopDetails(Map<String, Object> order) {
        // Fills what the shop order's info screen shows: the receiver (张三 is asserted later) and
        // one goods row of two 玫瑰花束 for 30 in all. Both callers add these before the app starts.
        Map<String, Object> addr = new LinkedHashMap<>();
        addr.put("receiverName", "张三");
        addr.put("receiverSex", "1");
        addr.put("mobile", "13800000000");
        addr.put("regionLocation", "北京市朝阳区");
        addr.put("addrDetail", "幸福路1号");
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("goodsName", "玫瑰花束");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("bdGoods", goods);
        row.put("buyNumber", 2);
        row.put("totalPay", 30.0);
        order.put("userAddr", addr);
        order.put("orderDetailList", Collections.singletonList(row));
    }

    @Test
    public void myOrdersListBoughtAndSoldAndDeleteClosedOnes() throws Exception {
        MobileUserInfo other = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        // The first three orders are bought by me (two services and one shop order), and the
        // fourth is sold by me. Only the fourth must stay out of the bought list.
        serviceOrder(me, other, "上门保洁", 1);
        Map<String, Object> finished = serviceOrder(me, other, "管道疏通", 4);
        shopOrder(me.getUserId(), other.getUserId(), "街角花店", 3);
        serviceOrder(other, me, "家电维修", 3);
        startApp(MainActivity.class);
        openMyOrders();
        assertTrue(phone.waitUntil(3000, () -> phone.find("管道疏通") != null));
        assertNotNull(phone.find("上门保洁"));
        assertNotNull(phone.find("待付款"));
        assertNotNull(phone.find("已完成"));
        assertNotNull(phone.find("街角花店"));
        assertNotNull(phone.find("已付款"));
        assertNull("a sold order is not in the bought list", phone.find("家电维修"));

        // 编辑 puts the list into edit mode, which brings up the delete button waited for next.
        phone.tap("编辑");
        assertTrue(phone.waitUntil(3000, () -> phone.find("deleteBtn") != null));
        phone.tap("deleteBtn"); // the only closed order: the finished one
        assertTrue(phone.waitUntil(3000, () -> "删除成功".equals(phone.lastToast())));
        assertTrue(phone.waitUntil(3000, () -> phone.find("管道疏通") == null));
        // Deleting hides the order from the buyer only: the seller's query on pickerId still finds
        // it, and its status stays 4.
        assertEquals("the seller still sees it", 1, server.store().orders.of(other.getUserId(), "pickerId", 4).size());
        assertEquals(4, Orders.status(finished));
        phone.tap("完成");

        phone.tap("我出售的");
        assertTrue(phone.waitUntil(3000, () -> phone.find("家电维修") != null));
    }

    @Test
    public void theBoughtListPagesOnToItsLastOrders() throws Exception {
        MobileUserInfo other = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        for (int i = 1; i <= 8; i++) {
            serviceOrder(me, other, "保洁" + i, 1);
        }
        startApp(MainActivity.class);
        openMyOrders();
        assertTrue(phone.waitUntil(3000, () -> phone.find("保洁8") != null)); // newest first, six a page
        // With six orders a page, 保洁1 and 保洁2 sit on the second page. The loop swipes at most five
        // times and stops once 保洁1 is on screen, so a slow page load gets more swipes before the
        // final assertion.
        for (int swipes = 0; swipes < 5 && phone.find("保洁1") == null; swipes++) {
            phone.swipeVertically("listView", true, 0); // to the end, then pulled there for more
        }
        assertNotNull(phone.find("保洁1"));
    }

    @Test
    public void leavingTheSellerOrdersScreenAtOnceGoesBackWithoutACrash() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 12)); // the seller's orders
        phone.back(); // before its tabs are built (150 ms)
        // The pass spans the delayed tab build, so anything that building tabs for a screen
        // already left would throw shows up before the check.
        phone.pass(1000);
        assertTrue(phone.screen(), phone.top() instanceof MainActivity);
    }

    /** Opens the order from "我的订单" (the tab of the side given) onto its trade page. */
    void openOrder(String tab, String name) {
        // A null tab keeps the first tab with its bought orders, while 我出售的 switches to the sold
        // ones.
        openMyOrders();
        if (tab != null) {
            phone.tap(tab);
        }
        assertTrue(phone.waitUntil(3000, () -> phone.find(name) != null));
        phone.tap(name);
    }

    @Test
    public void tradePageShowsTheCounterpartAndCancelsAnUnpaidOrder() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        // The seller's realName in the store is the counterpart name the trade page must show.
        server.store().userById(seller.getUserId()).put("realName", "王师傅");
        Map<String, Object> order = serviceOrder(buyer, seller, "上门保洁", 1);
        startApp(MainActivity.class);
        openOrder(null, "上门保洁");
        waitFor(OrderTradeActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("王师傅") != null));
        assertNotNull(phone.find("88.0"));
        assertNotNull(phone.find("5.0分"));

        phone.tap("actionBarRightIv");
        phone.tap("取消订单");
        waitFor(OrderCancelActivity.class);
        // Confirming on the cancel screen and then 确定 in its dialog moves the order from 1 to -3,
        // returns to the order list and leaves the toast asserted below.
        phone.tap("confirm");
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == -3));
        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentTwoActivity));
        assertEquals("已取消服务", phone.lastToast());
    }

    @Test
    public void buyerAsksARefundAndTheSellerAgreesOnTheTradePage() throws Exception {
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        // Status -1 marks a refund already asked, with the buyer's reason beside it. The seller
        // reaches it from the sold tab.
        Map<String, Object> asked = serviceOrder(buyer, seller, "家电维修", -1);
        asked.put("cancelReason", "师傅没来");
        startApp(MainActivity.class);
        openOrder("我出售的", "家电维修");
        waitFor(OrderTradeSellActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("确认退款") != null));
        phone.pass(1500);
        phone.tap("确认退款");
        waitFor(OrderRefundActivity.class);
        phone.tap("confirm");
        // Confirming before a choice and a reason are given is refused with the toast 请填写理由, so
        // agree and a reason must come first.
        assertEquals("请填写理由", phone.lastToast());
        phone.tap("agree");
        phone.type("applyCancelReason", "同意");
        phone.tap("confirm");
        // Agreeing with a reason moves the order from -1 to -2 and goes back to the order list.
        assertTrue(phone.waitUntil(3000, () -> Orders.status(asked) == -2));
        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentTwoActivity));
    }

    @Test
    public void theSellerIsToldOfThePaymentAndOpensThePaidOrder() throws Exception {
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> order = serviceOrder(buyer, seller, "上门保洁", 1);
        startApp(MainActivity.class);
        // The status changes on the server while the app runs, so the seller's notice has to
        // arrive with no tap in the app.
        server.store().orders.move(order, 3, "已付款"); // the buyer pays on the buyer's own phone
        assertTrue(phone.waitUntil(3000, () -> phone.find("已收到一笔近帮付款,您可以开始为Ta提供帮助了") != null));
        phone.tap("查看订单");
        waitFor(OrderTradeSellActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("已付款") != null));
    }

    @Test
    public void buyerAsksARefundOfAPaidOrder() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> paid = serviceOrder(buyer, seller, "管道疏通", 3);
        startApp(MainActivity.class);
        openOrder(null, "管道疏通");
        waitFor(OrderTradeActivity.class);
        phone.pass(1500);
        // On a paid order, payState opens the refund request. The typed reason is sent with it,
        // and the status goes from 3 to -1.
        phone.tap("payState");
        waitFor(OrderDoRefundActivity.class);
        phone.type("cancelReson", "不需要了");
        phone.tap("confirm");
        waitFor(OrderTradeActivity.class);
        assertEquals(-1, Orders.status(paid));
        assertEquals("the reason reaches the server", "不需要了", paid.get("cancelReason"));
    }

    @Test
    public void buyerFinishesTheServiceRatesItAndSeesTheOrderInfo() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> order = serviceOrder(buyer, seller, "管道疏通", 3);
        startApp(MainActivity.class);
        openOrder(null, "管道疏通");
        waitFor(OrderTradeActivity.class);
        phone.pass(1500);
        // orderState and its 确定 finish the service (3 to 4) and lead straight to the rating
        // screen. Rating then moves the order to 5 and stores the text as comment.
        phone.tap("orderState");
        phone.tap("确定");
        waitFor(OrderScoreActivity.class);
        assertEquals(4, Orders.status(order));
        phone.type("scoreText", "很专业");
        phone.tap("confirm");
        assertTrue(phone.waitUntil(3000, () -> phone.find("此订单已结束,祝您愉快!") != null));
        assertEquals(5, Orders.status(order));
        assertEquals("很专业", order.get("comment"));
        phone.tap("确定");

        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentTwoActivity));
        phone.back();
        openOrder(null, "管道疏通"); // a rated order opens its info screen
        assertTrue(phone.waitUntil(3000, () -> phone.find("买家已评价") != null));
        assertNotNull(phone.find("已完成"));
        phone.tap("订单信息");
        // The info tab must show the order code the store gave this order.
        assertNotNull(phone.find((String) order.get("orderCode")));
    }

    /** The view with the text, inside the selected page where a pager holds it (a tab list keeps its neighbour pages beside it). */
    static View shown(View view, String text) {
        // A text view matches only when its whole text equals the given text, not when it merely
        // contains it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // A pager keeps neighbour pages as children laid side by side, one pager width
                // apart. The selected page is the child whose left edge is currentItem × width:
                // with width 1080 and item 2, the child at 2160. Only that page is searched, so
                // null comes back if it lacks the text. If no child sits there, the search falls
                // through to the plain ViewGroup walk below, which visits every page.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    return shown(pager.getChildAt(i), text);
                }
            }
        }
        // Children are searched depth first in order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the row of the shown tab's list that holds the text, as the list picks a tapped row. */
    void tapShownRow(String text) {
        View child = shown(phone.top().getWindow().getDecorView(), text);
        // Climbs from the matched text to the row view, that is, the ancestor whose parent is the
        // AdapterView.
        while (!(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) child.getParent();
        // The position is asked of the list itself, so it counts rows the way the list does.
        // performItemClick then calls the list's item listener as a tap on that row would, and
        // settle lets the result run.
        int position = list.getPositionForView(child);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        phone.settle();
    }

    @Test
    public void statusTabListsWhenStartedOpenTheTradePageAndTheRating() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        server.store().userById(seller.getUserId()).put("realName", "李师傅");
        serviceOrder(buyer, seller, "上门保洁", 3);
        Map<String, Object> finished = serviceOrder(buyer, seller, "管道疏通", 4);
        finished.put("pickerName", "李师傅");
        shopOrder(buyer.getUserId(), seller.getUserId(), "街角花店", 3);
        startApp(MainActivity.class);
        // Fragment id 5 opens the buyer's orders split by status into tabs. Their pages sit side
        // by side with the same rows, so rows are tapped through tapShownRow to hit the selected
        // tab and not a neighbour page's copy.
        phone.start("com.syretec.didon.ui.base.FragmentSingleActivity", Collections.singletonMap("TAG_FRAGMENT_ID", 5));
        assertTrue(phone.waitUntil(3000, () -> phone.find("上门保洁") != null));
        assertNull("these lists read service orders alone", phone.find("街角花店"));
        tapShownRow("上门保洁"); // the "all" tab opens the trade page
        waitFor(OrderTradeActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("李师傅") != null));
        phone.back();

        // The tab label has a space on each side and must be matched with them.
        phone.tap(" 待评价 ");
        assertTrue(phone.waitUntil(3000, () -> phone.find("立即评价") != null));
        phone.pass(500);
        tapShownRow("管道疏通"); // the info screen shows the seller
        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentTwoActivity));
        phone.tap("订单信息");
        assertNotNull(phone.find("李师傅"));
        phone.tap("立即评价");
        waitFor(OrderScoreActivity.class);
    }

    @Test
    public void sellerChangesThePriceOfAnUnpaidOrderFromTheTabList() throws Exception {
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> order = serviceOrder(buyer, seller, "上门保洁", 1);
        startApp(MainActivity.class);
        // Fragment id 12 opens the seller's orders, where an unpaid order offers 修改价格.
        phone.start("com.syretec.didon.ui.base.FragmentSingleActivity", Collections.singletonMap("TAG_FRAGMENT_ID", 12));
        assertTrue(phone.waitUntil(3000, () -> phone.find("修改价格") != null));
        phone.tap("修改价格");
        // The price dialog is reached as the parent of its 原价 text, and every EditText beside that
        // text gets the new price.
        ViewGroup dialog = (ViewGroup) phone.find("原价:￥88.0").getParent();
        for (int i = 0; i < dialog.getChildCount(); i++) {
            if (dialog.getChildAt(i) instanceof EditText) {
                ((EditText) dialog.getChildAt(i)).setText("66");
            }
        }
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> phone.find("￥66.0") != null));
        // The new price reaches the server as payAmount 66.0, and the list shows ￥66.0.
        assertEquals(66.0, ((Number) order.get("payAmount")).doubleValue(), 0.001);
    }

    @Test
    public void shopSellerRefusesOneOrderAndShipsAnother() throws Exception {
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        // Both shop orders start at 2, paid and waiting for shipping, so the seller's page offers
        // both 拒绝发货 and 开始发货.
        Map<String, Object> refused = shopOrder(buyer.getUserId(), seller.getUserId(), "街角花店", 2);
        Map<String, Object> shipped = shopOrder(buyer.getUserId(), seller.getUserId(), "街尾花店", 2);
        shopDetails(refused);
        shopDetails(shipped);
        startApp(MainActivity.class);
        openOrder("我出售的", "街角花店");
        assertTrue(phone.waitUntil(3000, () -> phone.find("拒绝发货") != null));
        phone.tap("订单信息");
        assertTrue(phone.waitUntil(3000, () -> phone.find("玫瑰花束") != null));
        assertNotNull(phone.find("张三"));
        phone.tap("拒绝发货");
        // Refusing removes 开始发货 from the page and sets the order to -4 on the server.
        assertTrue(phone.waitUntil(3000, () -> phone.find("开始发货") == null));
        assertEquals(-4, Orders.status(refused));
        phone.back();

        phone.pass(1500);
        phone.tap("街尾花店");
        assertTrue(phone.waitUntil(3000, () -> phone.find("开始发货") != null));
        // Shipping moves the order from 2 to 3, after which the page waits on the buyer with
        // 确认收货中.
        phone.tap("开始发货");
        assertTrue(phone.waitUntil(3000, () -> phone.find("确认收货中") != null));
        assertEquals(3, Orders.status(shipped));
        phone.tap("订单状态");
        assertTrue(phone.waitUntil(3000, () -> phone.find("卖家已发货") != null));
    }

    @Test
    public void shopBuyerPaysAgainThenConfirmsReceiptAndRates() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        Map<String, Object> unpaid = shopOrder(buyer.getUserId(), seller.getUserId(), "街角花店", 1);
        Map<String, Object> shipped = shopOrder(buyer.getUserId(), seller.getUserId(), "街尾花店", 3);
        shopDetails(unpaid);
        shopDetails(shipped);
        startApp(MainActivity.class);
        openOrder(null, "街角花店");
        phone.tap("订单信息");
        assertTrue(phone.waitUntil(3000, () -> phone.find("继续支付") != null));
        phone.tap("继续支付");
        waitFor(PayOrderActivity.class);
        phone.pass(1500);
        // This sets the next payment result to 9000 before paying. OtherAccountTest shows that
        // with it unset, the payment is reported as not completed.
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        assertTrue(phone.waitUntil(3000, () -> phone.top() instanceof FragmentTwoActivity));
        assertEquals("a paid shop order waits for shipping", 2, Orders.status(unpaid));
        assertFalse("receipt is confirmed once shipped", phone.find("确认收货").isEnabled());
        phone.back();

        phone.pass(1500);
        phone.tap("街尾花店");
        phone.tap("订单信息");
        // On the shipped order, 确认收货 and its 确定 move 3 to 4 and offer 评价. Rating then moves the
        // order to 5, and 再来一单 is offered at the end.
        phone.tap("确认收货");
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> phone.find("评价") != null));
        assertEquals(4, Orders.status(shipped));
        phone.tap("评价");
        waitFor(OrderScoreActivity.class);
        phone.type("scoreText", "花很新鲜");
        phone.tap("confirm");
        assertTrue(phone.waitUntil(3000, () -> phone.find("此订单已结束,祝您愉快!") != null));
        assertEquals(5, Orders.status(shipped));
        phone.tap("确定");
        assertTrue(phone.waitUntil(3000, () -> phone.find("再来一单") != null));
    }

    /** Whether the map shows a route's end marker at the place. */
    static boolean endsAt(AMap map, double lat, double lng) {
        // Only markers titled 终点 count. Positions are compared within 1e-6 degrees, so floating
        // point rounding of the marker position still matches.
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("终点".equals(marker.getTitle()) && Math.abs(marker.getPosition().latitude - lat) < 1e-6
                    && Math.abs(marker.getPosition().longitude - lng) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tradePageDrawsTheRouteAndContactsTheCounterpart() throws Exception {
        // The seller is a user already in the store's seed data, turned from the store's map into
        // MobileUserInfo by a JSON round trip. get() throws if no user has that loginName.
        MobileUserInfo seller = com.syretec.didon.util.JsonUtil.getBean(com.syretec.didon.util.JsonUtil.toJson(server.store().users()
                .stream().filter(user -> "13800000002".equals(user.get("loginName"))).findFirst().get()), MobileUserInfo.class); // orders.json
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        // The buyer's balance is set to 10 before the app starts. The video chat step below
        // expects 10分钟 in its dialog.
        ChatEndpoints.of(server).setBalance(buyer.getUserId(), "10");
        serviceOrder(buyer, seller, "上门保洁", 3);
        startApp(MainActivity.class);
        // phone.chat is retried until it reports true. The message it delivers is the one the
        // badge counts as unread and the chat shows at the end.
        assertTrue(phone.waitUntil(3000, () -> phone.chat(seller.getUserId(), "我到楼下了")));
        openOrder(null, "上门保洁");
        waitFor(OrderTradeActivity.class);
        OrderTradeActivity trade = (OrderTradeActivity) phone.top();
        assertTrue("the chat badge counts the unread message", phone.waitUntil(3000, () -> phone.find("1") != null));
        // The end marker is looked for at the seller's coordinates for up to 15 s.
        assertTrue("the route to the seller's seeded position is drawn", phone.waitUntil(15000, () -> endsAt(((MapView) phone.find("map")).getMap(), 39.9206, 116.3948)));

        phone.find("tvCall").performClick();
        // The dial intent is read from Robolectric's record of started activities, so no dialer
        // screen is opened. settle then lets the rest of the click run.
        Intent dial = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + seller.getMobile(), dial.getDataString());
        phone.settle();

        // Navigation opens GPSNaviActivity, and back must return to the same trade page.
        phone.tap("iv_navigate");
        waitFor(GPSNaviActivity.class);
        phone.back();
        waitFor(OrderTradeActivity.class);

        // Video chat first asks for confirmation in a dialog, and 确定 opens VideoChatActivity.
        phone.tap("videoChat");
        assertTrue(phone.waitUntil(3000, () -> phone.find("10分钟") != null));
        phone.tap("确定");
        waitFor(VideoChatActivity.class);
        phone.back();
        waitFor(OrderTradeActivity.class);

        phone.tap("chatView");
        assertTrue(phone.waitUntil(3000, () -> phone.find("我到楼下了") != null));
    }

    @Test
    public void homeMapCountsRunningOrdersAndOpensThem() throws Exception {
        MobileUserInfo seller = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo buyer = savedUser(newPhoneNumber(), "abc12345");
        serviceOrder(buyer, seller, "上门保洁", 1);
        serviceOrder(buyer, seller, "管道疏通", 3);
        serviceOrder(buyer, seller, "家电维修", 5);
        serviceOrder(seller, buyer, "开锁换锁", 3); // one the user sells
        startApp(MainActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("serviceBar") != null));
        // The 3 counts the three orders the user bought, at statuses 1, 3 and 5, and leaves out
        // the one the user sells.
        assertEquals("3", ((android.widget.TextView) phone.find("serviceItem")).getText().toString());
        phone.tap("serviceBar");
        waitFor(FragmentTwoActivity.class);
        assertTrue(phone.waitUntil(3000, () -> phone.find("家电维修") != null));
    }
}
