/*
 * Exercises the shop that opens from the home menu. It covers ordering through the order form with
 * address, quantity, remark and coupons, and the purchase history with each order page's pay,
 * refund, return and receive actions. It also covers the flash-sale and category lists, address
 * editing, and paying in a shop with red packets. Tests read and change the server's store
 * directly: placeOrder and orders.move put orders into the statuses needed, and the store shows
 * what the app sent. The helpers chain: openShop logs in and waits for the shop list, orderRice
 * and openPurchase start from that list, and see waits up to five seconds.
 */
package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.FragmentSingleActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.ms.CommodityActivity;

import com.alipay.sdk.app.AlipayStandIn;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.ui.ms.ReturnGoodsActivity;
import com.syretec.didon.ui.ms.ClassiftActivity;
import com.syretec.didon.ui.ms.ViewPagerActivity;
import com.syretec.didon.ui.shop.FavorableOrderActivity;
import android.widget.TextView;
import stub.server.StubServer;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import stub.server.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShopTest extends AppTest {

    /** Logs a new user in and opens the shop from the menu. */
    MobileUserInfo openShop() throws Exception {
        // Creates the user with a fresh phone number before the app starts. The returned info
        // supplies the user id that later store lookups need.
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("近帮商城");
        waitFor(CommodityActivity.class);
        // Waits for the rice row, which the helpers tap next. If it never shows, the failure
        // message carries the screen dump.
        assertTrue(phone.screen(), phone.waitUntil(5000, () -> phone.find("东北大米 5kg") != null));
        return user;
    }

    /** Waits until the screen shows the text or view. */
    void see(String target) {
        // Fails with the whole screen dump in its message, so a wrong screen can be read straight
        // from the failure.
        assertTrue("expected " + target + ", screen is:\n" + phone.screen(), phone.waitUntil(5000, () -> phone.find(target) != null));
    }

    /** From the shop, opens the rice's order form. */
    void orderRice() {
        phone.tap("东北大米 5kg");
        see("近帮自营");
        // tv_pay on the commodity page opens the order form, and waiting for btn_submitOrder
        // confirms that it opened.
        phone.tap("tv_pay");
        see("btn_submitOrder");
    }

    /** On the address list: adds an address through the edit screen. */
    void addAddress(String name, String mobile, String detail) {
        phone.tap("btn_add_address");
        see("et_cusName");
        phone.type("et_cusName", name);
        phone.type("et_phoneNum", mobile);
        // Opens the area picker and accepts its default choice with 确定.
        phone.tap("item_area");
        phone.tap("确定");
        phone.type("et_detailAddress", detail);
        phone.tap("btn_save");
        // Waits for both the add button and the new name, so the save has finished and the new row
        // is listed.
        see("btn_add_address");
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
        // One tap on plus raises the quantity from 1 to 2. This matches the 2 × 39.90 in the price
        // and the stock falling by 2.
        phone.tap("btn_plus");
        phone.type("tv_etc", "请尽快发货");
        see("¥84.80"); // 2 × 39.90 and the discounted freight 5.00
        phone.tap("itemCouponDesc");
        phone.tap("cbCoupon"); // coupons: 5.00 a piece, of the 20.00 the user holds
        // 84.80 − 74.80 = 10.00, which is two coupons at 5.00 each. That leaves the user 20.00 −
        // 10.00 = 10.00 in coupons, as asserted after submitting.
        see("¥74.80");
        phone.pass(1500);
        // Reads the rice's stock before submitting, so the decrease by the 2 pieces ordered can be
        // checked afterwards.
        int stock = (Integer) server.store().shop.sku("101").get("stock");
        phone.tap("btn_submitOrder");
        waitFor(PayOrderActivity.class);
        // Index 0 is the order just submitted, the only one this user has.
        Map<String, Object> order = server.store().orders.items(user.getUserId()).get(0);
        assertEquals(1, Orders.status(order));
        assertEquals(stock - 2, server.store().shop.sku("101").get("stock"));
        assertEquals(74.8, (Double) order.get("payAmount"), 0.001);
        assertEquals(10.0, server.store().shop.coupons(user.getUserId()), 0.001);
        assertEquals("请尽快发货", order.get("remark"));
        phone.pass(1500);
        // Sets the status the payment call returns next, before btnPay triggers it. The order is
        // then expected to reach status 2.
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        see("待发货");
        // Polls for up to three seconds instead of asserting at once, because the store's status
        // can change after the screen does.
        assertTrue(phone.waitUntil(3000, () -> Orders.status(order) == 2));
    }

    @Test
    public void aCommodityPricedAtTheFreightDiscountLineShowsTheDiscountedFreight() throws Exception {
        Map<String, Object> rice = server.store().shop.sku("101");
        Object price = rice.get("sellPrice");
        rice.put("sellPrice", 50.0); // just the 50.00 of the shop's freight rules: 5.00 freight, free above 100.00
        // The sku map is changed in place in the store. The finally block puts the old price back
        // even if an assertion fails.
        try {
            openShop();
            orderRice();
            // Worked total: 50.00 + 5.00 freight = 55.00, so a price exactly on the 50.00 line
            // still pays the discounted freight.
            see("¥55.00");
            assertEquals("¥5.00", ((TextView) phone.find("tv_freight")).getText().toString());
        } finally {
            rice.put("sellPrice", price);
        }
    }

    /** An order of the signed-in user for n pieces of a commodity, placed through the server as the order form does. */
    Map<String, Object> placeOrder(String userId, String skuId, int n) throws Exception {
        // Adds an address first because the order body needs an addrId. Each call adds another
        // address but always uses the first one stored.
        serverCall(StubServer.API_PORT, "/user/addr/add", "receiverName", "张三", "receiverSex", "1", "mobile", "13812345678",
                "regionLocation", "北京市东城区", "addrDetail", "东四北大街6号");
        String addrId = (String) server.store().shop.addresses(userId).get(0).get("addrId");
        // Builds the order JSON by hand: one item of n pieces, seller SUP1, an empty remark and no
        // coupon. For n = 1 and sku 101, itemList is [{"buyNumber":1,"itemSkuId":"101"}].
        serverCall(StubServer.API_PORT, "/itemOrderInfo/createOrder", "jsonOrderInfo", "{\"addrId\":\"" + addrId + "\",\"buyerId\":\""
                + userId + "\",\"itemList\":[{\"buyNumber\":" + n + ",\"itemSkuId\":\"" + skuId + "\"}],\"sellerId\":\"SUP1\",\"remark\":\"\",\"isUseCoupon\":\"F\"}");
        // Returns the order map at index 0. Tests that call this helper twice rely on index 0
        // being the order just placed. They keep the map and read later status changes through it
        // with Orders.status.
        return server.store().orders.items(userId).get(0);
    }

    /** From the shop's 购买历史, opens the order shown under that status. */
    void openPurchase(String status) {
        // actionBarRightTv on the shop opens the purchase history. The row for the given status is
        // then tapped.
        phone.tap("actionBarRightTv");
        see(status);
        phone.pass(1500);
        phone.tap(status);
        // Waits for the order code view, which shows that the order's detail page opened.
        see("tvOderCode");
    }

    @Test
    public void aPurchasedOrderIsPaidThenRefundedFromItsPage() throws Exception {
        MobileUserInfo user = openShop();
        Map<String, Object> order = placeOrder(user.getUserId(), "101", 1);
        openPurchase("待付款");
        phone.pass(1500);
        phone.tap("tv_pay");
        waitFor(PayOrderActivity.class);
        phone.pass(1500);
        AlipayStandIn.setNextResultStatus("9000");
        phone.tap("btnPay");
        see("待发货"); // back on the purchase history, the order paid
        assertEquals(2, Orders.status(order));
        phone.pass(1500);
        phone.tap("待发货");
        see("申请退款");
        phone.pass(1500);
        phone.tap("申请退款");
        waitFor(ReturnGoodsActivity.class);
        phone.type("apply_edit_explain", "不想要了");
        phone.tap("tv_submit");
        see("退款中");
        // Applying for a refund on a paid order gives status -1 and stores the typed explanation
        // as cancelReason.
        assertEquals(-1, Orders.status(order));
        assertEquals("不想要了", order.get("cancelReason"));
    }

    @Test
    public void aShippedOrderIsReturnedWithItsLogisticsOrReceived() throws Exception {
        MobileUserInfo user = openShop();
        Map<String, Object> returned = placeOrder(user.getUserId(), "101", 1);
        // orders.move changes the status in the store. The express fields are then set on the same
        // map, so the order page shows the shipment and its code.
        server.store().orders.move(returned, 3, "卖家已发货"); // the supplier ships
        returned.put("expressName", "顺丰速运");
        returned.put("expressCode", "SF1001");
        openPurchase("待收货");
        see("SF1001");
        phone.pass(1500);
        phone.tap("申请退货");
        waitFor(ReturnGoodsActivity.class);
        phone.type("apply_edit_explain", "尺寸不对");
        phone.tap("tv_submit");
        see("退货中");
        // Asking for a return on a shipped order gives status -5. The supplier's agreement is then
        // set directly by moving the order to -6.
        assertEquals(-5, Orders.status(returned));
        server.store().orders.move(returned, -6, "卖家同意退货"); // the supplier agrees
        // Two backs leave the order page and the purchase history, so openPurchase reloads the
        // list with the new status.
        phone.back();
        phone.back();
        openPurchase("退货中");
        phone.pass(1500);
        phone.tap("填写退货物流信息");
        waitFor(ReturnGoodsActivity.class);
        see("近帮仓库");
        assertEquals("顺丰速运", ((TextView) phone.find("logistics_company")).getText().toString()); // as the order page sent it
        phone.type("logistics_number", "SF2002");
        phone.tap("tv_submit");
        // Confirms the submit dialog. The status must then reach -7, and expressCode is replaced
        // by the typed number.
        phone.tap("确定");
        assertTrue(phone.waitUntil(5000, () -> Orders.status(returned) == -7));
        assertEquals("SF2002", returned.get("expressCode"));
        see("SF2002"); // the order page reloaded

        // Another shipped order whose return the supplier refused: the reason, then the receipt.
        phone.back();
        // The second order is placed straight on the server. The next back returns to the shop, so
        // the history is read again and shows it.
        Map<String, Object> refused = placeOrder(user.getUserId(), "101", 1);
        server.store().orders.move(refused, 3, "卖家已发货");
        // isReject and rejectReason are set on an order that stays in status 3. The 退货拒绝 row then
        // leads to a page showing that reason.
        refused.put("isReject", true);
        refused.put("rejectReason", "商品已拆封");
        phone.back();
        openPurchase("待收货");
        phone.pass(1500);
        phone.tap("退货拒绝");
        waitFor(ReturnGoodsActivity.class);
        see("商品已拆封");
        phone.back();
        phone.pass(1500);
        phone.tap("确认收货");
        phone.tap("确认");
        // Confirming receipt moves the order to status 4, which the page shows as 交易成功.
        assertTrue(phone.waitUntil(5000, () -> Orders.status(refused) == 4));
        see("交易成功");
    }

    @Test
    public void anOrderWhoseReturnWasAskedForCanStillBeReceived() throws Exception {
        MobileUserInfo user = openShop();
        Map<String, Object> order = placeOrder(user.getUserId(), "101", 1);
        // The unpaid order is moved straight to -5 without first passing through the shipped
        // status.
        server.store().orders.move(order, -5, "买家申请退货"); // shipped, then a return asked for
        openPurchase("退货中");
        see("等待卖家确定");
        phone.pass(1500);
        phone.tap("确认收货");
        phone.tap("确认");
        assertTrue(phone.waitUntil(5000, () -> Orders.status(order) == 4));
        see("交易成功");
    }

    @Test
    public void flashSaleListSortsItsRowsAndOpensCommodityAndAlbum() throws Exception {
        openShop();
        see("马上抢"); // on sale, then not started (counting down), then sold out
        assertTrue(phone.find("msSkuCountdown") != null);
        String screen = phone.screen();
        // Compares where each name first appears in the screen dump to check the rows come in the
        // order on sale, counting down, sold out.
        assertTrue(screen, screen.indexOf("东北大米 5kg") < screen.indexOf("花生油 4L") && screen.indexOf("花生油 4L") < screen.indexOf("抽纸 24包"));
        see("已抢光");
        phone.tap("东北大米 5kg");
        see("库存:");
        // img on the commodity page opens the picture album.
        phone.tap("img");
        waitFor(ViewPagerActivity.class);
        phone.tap("viewPager"); // a tap closes the album
        waitFor(FragmentSingleActivity.class);
    }

    @Test
    public void categoriesAndPromotionsListTheirCommodities() throws Exception {
        openShop();
        phone.tap("商品分类");
        waitFor(ClassiftActivity.class);
        see("东北大米 5kg");
        // Right after opening, the category list shows only the rice's category. The tissues
        // appear only after 日用百货 is chosen.
        assertTrue(phone.find("抽纸 24包") == null);
        phone.tap("日用百货");
        see("抽纸 24包");
        phone.tap("actionBarBack");
        see("layout_promotion");
        phone.tap("layout_promotion");
        waitFor(ClassiftActivity.class);
        see("家庭保洁 2小时");
        phone.tap("限时特价");
        see("花生油 4L");
        phone.tap("花生油 4L");
        waitFor(FragmentSingleActivity.class);
        see("压榨一级");
        phone.tap("tv_pay"); // its sale has not begun
        // Waits the whole two seconds and expects no order form to have opened.
        assertFalse(phone.waitUntil(2000, () -> phone.find("btn_submitOrder") != null));
    }

    @Test
    public void addressesAreAddedEditedDeletedAndPicked() throws Exception {
        MobileUserInfo user = openShop();
        orderRice();
        phone.tap("add_address_layout");
        see("btn_add_address");
        addAddress("张三", "13812345678", "软件园二期12号");
        phone.tap("btn_add_address");
        see("et_cusName");
        phone.type("et_cusName", "李四");
        // A seven-digit phone number fails its check first, while the area and the detail address
        // are still empty.
        phone.type("et_phoneNum", "1381234");
        phone.tap("btn_save");
        assertEquals("手机号输入有误", phone.lastToast());
        phone.type("et_phoneNum", "13912345678");
        phone.tap("item_area");
        phone.tap("确定");
        phone.tap("btn_save");
        // With the detail address still empty, saving shows the 5-to-30-character rule in a
        // dialog, which 确定 then closes.
        see("收货人详细地址最少5个字，最多不能超过30个字");
        phone.tap("确定");
        phone.type("et_detailAddress", "观音山商务区8号");
        phone.tap("btn_save");
        see("btn_add_address");
        see("李四");
        phone.tap("btn_edit"); // the last row: 李四
        see("et_cusName");
        assertEquals("13912345678", ((TextView) phone.find("et_phoneNum")).getText().toString());
        phone.type("et_cusName", "李小四");
        phone.tap("btn_save");
        see("btn_add_address");
        see("李小四");
        // The edited address is the second one stored, at index 1.
        assertEquals("李小四", server.store().shop.addresses(user.getUserId()).get(1).get("receiverName"));
        // Like btn_edit, this acts on the last row, so it removes the edited address and leaves
        // one in the store.
        phone.tap("btn_del");
        phone.tap("确定");
        assertTrue(phone.waitUntil(5000, () -> phone.find("李小四") == null));
        assertEquals(1, server.store().shop.addresses(user.getUserId()).size());
        phone.tap("btn_del");
        phone.tap("确定");
        see("您还没添加收货地址，点击下方新增地址马上添加");
        assertTrue(phone.find("张三") == null); // the last row went too
        addAddress("王五", "13712345678", "软件园三期1号");
        addAddress("赵六", "13612345678", "软件园三期2号");
        phone.tap("btn_edit"); // the last row: 赵六, edited as it is
        see("et_cusName");
        phone.tap("btn_save");
        see("btn_add_address");
        // Tapping a list row picks it for the order form, which then shows that address and not
        // the other one.
        phone.tap("赵六");
        see("btn_submitOrder");
        see("赵六");
        assertNull(phone.find("王五"));
    }

    @Test
    public void purchaseHistoryDeletesFinishedOrdersOnly() throws Exception {
        MobileUserInfo user = openShop();
        // The finished order uses sku 104 and the running one 101. Moving the first to status 4 is
        // what lets it be deleted.
        Map<String, Object> finished = placeOrder(user.getUserId(), "104", 1);
        server.store().orders.move(finished, 4, "买家已收货");
        Map<String, Object> running = placeOrder(user.getUserId(), "101", 1);
        phone.tap("actionBarRightTv");
        see("交易成功");
        phone.tap("编辑");
        see("deleteBtn");
        phone.tap("deleteBtn"); // the newest first: the finished order is the last row
        assertTrue(phone.waitUntil(5000, () -> !server.store().orders.items(user.getUserId()).contains(finished)));
        assertTrue(phone.waitUntil(5000, () -> phone.find("交易成功") == null));
        phone.pass(1500);
        phone.tap("deleteBtn");
        // The second delete hits the running order, now the only row. It is refused with a toast,
        // and the store still holds the order.
        assertTrue(phone.waitUntil(5000, () -> "进行中的订单不能删除".equals(phone.lastToast())));
        assertTrue(server.store().orders.items(user.getUserId()).contains(running));
    }

    @Test
    public void payingInAShopWithTheRedPacketsUntickedTakesNone() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        // Opens the shop-payment screen directly for shop1 instead of going through the menu.
        phone.start(FavorableOrderActivity.class.getName(), Collections.singletonMap("shopId", "shop1"));
        see("¥30.0"); // the user's cash red packets
        phone.type("tvCostMoney", "50");
        // Unticking cbRl leaves the full 50.00 to pay, with no red packet taken off.
        phone.tap("cbRl");
        see("¥50.00");
        phone.pass(1500);
        phone.tap("btnPay");
        waitFor(PayOrderActivity.class);
        // The shop-payment order is the user's order whose publisherId is null. Its payAmount must
        // be the full 50.00.
        assertEquals(50.0, (Double) server.store().orders.of(user.getUserId(), "publisherId", null).get(0).get("payAmount"), 0.001);
    }
}
