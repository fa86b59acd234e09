/*
 * Covers the helper screens a user reaches: the nearby list with its sort and type filters, a
 * helper's comment list and work photos, rating a finished order, and sending a red packet. Tests
 * build by hand the extras these screens expect (ServantModel, OrderModel, NeedModel). They seed
 * orders and balances directly in the server store, then check results through the store or the
 * comments API. A rating takes an order from state 12 to 16. The comment list pages ten at a time,
 * as pullUp() and commentRows() measure it.
 */
package com.syretec.didon;

import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.NeedyModel;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.model.ServantModel;
import com.syretec.didon.ui.activity.ChooseVehicleActivity;
import com.syretec.didon.ui.activity.CommentActivity;
import com.syretec.didon.ui.activity.CustomCommentActivity;
import com.syretec.didon.ui.activity.ImagePagerActivity;
import com.syretec.didon.ui.activity.SendRedPacketActivity;
import com.syretec.didon.ui.activity.WorkerPhotosActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The other version's helper screens: nearby helpers, a helper's profile and comments, work photos, rating an order, red packets. */
public class OtherStaffTest extends AppTest {
    private static final String COMMENT_LIST = "com.syretec.didon.ui.activity.CommentListActivity";
    private static final String HELPER_PHONE = "13700000001"; // a seeded helper (home.json): 王师傅, 家电维修

    /**
     * Returns the first stored user with that mobile, and throws IllegalStateException when none
     * matches.
     */
    private static Map<String, Object> user(String mobile) {
        for (Map<String, Object> user : server.store().users()) {
            if (mobile.equals(user.get("mobile"))) {
                return user;
            }
        }
        throw new IllegalStateException("no user " + mobile);
    }

    private static String helperId() {
        // The helper's id is read from the store on each call, so no test hardcodes it.
        return (String) user(HELPER_PHONE).get("userId");
    }

    /** The helper as a list of helpers hands it on: its id and what the list showed. */
    private static ServantModel listedHelper() {
        // With this model the comment list shows the red packet button; a model carrying only
        // staffId gets none, as the paging test checks.
        ServantModel servant = new ServantModel();
        servant.staffId = helperId();
        servant.realName = "王师傅";
        servant.gender = 1;
        servant.distance = 1500;
        servant.showServeMe = true;
        return servant;
    }

    /** An order the helper finished for the user (the helper's side moved it there), as the payment screen hands it on. */
    private static OrderModel finishedOrder(String mobile) {
        // Stored in state 12 with the user as publisher and the helper as staff; the model copies
        // the orderCode the store assigned, along with the same state.
        Map<String, Object> order = new HashMap<>();
        order.put("publisherId", user(mobile).get("userId"));
        order.put("staffId", helperId());
        order.put("orderState", 12);
        server.store().orders.add(order);
        OrderModel model = new OrderModel();
        model.orderCode = (String) order.get("orderCode");
        model.staffId = helperId();
        model.orderState = 12;
        return model;
    }

    private static int orderState(OrderModel order) {
        // Reads the live state from the store by orderCode, because the model itself stays at 12.
        return ((Number) server.store().orders.byCode(order.orderCode).get("orderState")).intValue();
    }

    private static String helperComments() throws java.io.IOException {
        // Fetches one page of up to 100 of the helper's comments through the API, enough to find a
        // new one without paging.
        return serverCall(StubServer.API_PORT, "/api/comments/list", "staffId", helperId(), "page", "0", "size", "100");
    }

    private void rate(int stars) {
        ((RatingBar) phone.find("comment_ratingBar")).setRating(stars);
        // Sets the stars on the bar directly and submits; 0 stars is passed through as given.
        phone.tap("comment_confirm");
    }

    /** Fingers drawn up the list until it is at its end and pulled there for more rows, as a user does. */
    private void pullUp(String list) {
        // Swipes at most five times, stopping as soon as the row count changes; when no page is
        // left, the count holds and the loop ends after five.
        int rows = commentRows();
        for (int swipes = 0; swipes < 5 && commentRows() == rows; swipes++) {
            phone.swipeVertically(list, true, 0);
        }
    }

    @Test
    public void ratingAFinishedOrderGivesItsHelperTheComment() throws Exception {
        String me = newPhoneNumber();
        signInOther(me);
        OrderModel order = finishedOrder(me);
        phone.start(CommentActivity.class.getName(), Collections.singletonMap("OrderContent", order));
        waitFor(CommentActivity.class);
        // A chosen tag and a custom text are both kept, and the screen shows the custom one after
        // its prefix.
        phone.tap("准时到达");
        phone.tap("自定义");
        waitFor(CustomCommentActivity.class);
        phone.type("engine_number", "修得很快");
        phone.tap("comment_confirm");
        waitFor(CommentActivity.class);
        assertTrue(phone.screen(), phone.screen().contains("自定义：修得很快"));
        rate(4);
        assertEquals("评价成功", phone.lastToast());
        assertFalse(phone.top() instanceof CommentActivity);
        assertEquals(16, orderState(order));
        String comments = helperComments();
        // The server joins the tag and the custom text with a slash and stores the four stars with
        // them.
        assertTrue(comments, comments.contains("\"content\":\"准时到达/修得很快\",\"star\":4"));
    }

    @Test
    public void aRatingNeedsStarsCanBeSharedAndIsGivenOncePerOrder() throws Exception {
        String me = newPhoneNumber();
        signInOther(me);
        OrderModel order = finishedOrder(me);
        phone.start(CommentActivity.class.getName(), Collections.singletonMap("OrderContent", order));
        waitFor(CommentActivity.class);
        phone.tap("自定义");
        phone.tap("comment_confirm"); // nothing written: the custom comment stays open
        assertEquals("请输入您的评价", phone.lastToast());
        phone.back();
        waitFor(CommentActivity.class);
        // Zero stars is refused, and the order stays at 12.
        rate(0);
        assertEquals("请为帮助者打分", phone.lastToast());
        assertEquals(12, orderState(order));
        phone.tap("anonymous_checkbox");
        rate(5);
        assertEquals("分享已取消", phone.lastToast()); // no WeChat on this phone: the share comes back cancelled
        // The share carries the share page URL, as recorded in Platform.lastShared.
        assertEquals("http://www.share.example/page/user/share.html", Platform.lastShared.url);
        assertFalse(phone.top() instanceof CommentActivity);
        // The rating is saved and the order reaches 16 even with the share cancelled.
        assertEquals(16, orderState(order));

        // Rating the same order again is refused by the server, and the rating screen stays open.
        phone.start(CommentActivity.class.getName(), Collections.singletonMap("OrderContent", order));
        waitFor(CommentActivity.class);
        rate(3);
        assertEquals("该订单已评价", phone.lastToast());
        assertTrue(phone.top() instanceof CommentActivity);
    }

    /** Rates the user's finished order of the helper on the server, as the user's phone would. */
    private static void ratedOnServer(String mobile, String helperPhone, int star, String text) throws java.io.IOException {
        // The comment is sent with the current user's token, so the user signed in must be the one
        // given by mobile.
        Map<String, Object> order = new HashMap<>();
        order.put("publisherId", user(mobile).get("userId"));
        order.put("staffId", user(helperPhone).get("userId"));
        order.put("orderState", 12);
        server.store().orders.add(order);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://" + StubServer.HOST + ":" + StubServer.API_PORT + "/api/comments/submit")
                .header("_token", com.syretec.didon.model.User.getInstance().token)
                .post(new okhttp3.FormBody.Builder().add("orderCode", (String) order.get("orderCode"))
                        .add("comment", text).add("star", String.valueOf(star)).build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        }
    }

    private int commentRows() {
        ListView list = ((PullToRefreshListView) phone.find("comment_listView")).getRefreshableView();
        // The inner ListView's adapter also counts header and footer views, so these are
        // subtracted to leave only comment rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aHelpersCommentsComeTenAPage() throws Exception {
        String me = newPhoneNumber();
        signInOther(me);
        // Twelve comments make one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            ratedOnServer(me, "13700000003", 5, "第" + i + "次");
        }
        ServantModel servant = new ServantModel(); // as the in-service screen hands its helper on
        servant.staffId = (String) user("13700000003").get("userId");
        phone.start(COMMENT_LIST, Collections.singletonMap("servant", servant));
        waitFor(COMMENT_LIST, 5000);
        String screen = phone.screen();
        // Seeing the twelfth among the first ten shows that the newest come first.
        assertTrue(screen, screen.contains("第12次"));
        assertTrue(screen, screen.contains("帮:"));
        assertEquals(10, commentRows());
        // A servant with only staffId, as the in-service screen passes it, gets no red packet
        // button.
        assertNull("no red packet for the helper of an order", phone.find("comment_redEnvolop"));
        // The first pull loads the last two; the second finds none, shows the no-more toast and
        // leaves the count at 12.
        pullUp("comment_listView");
        assertEquals(12, commentRows());
        pullUp("comment_listView");
        assertEquals("没有更多了", phone.lastToast());
        assertEquals(12, commentRows());
    }

    @Test
    public void aRedPacketGoesFromTheUsersBalanceToTheHelper() {
        String me = newPhoneNumber();
        signInOther(me);
        // Read as a BigDecimal from its string form, so the later sum is exact.
        java.math.BigDecimal helperBefore = new java.math.BigDecimal(String.valueOf(user(HELPER_PHONE).get("balance")));
        phone.start(COMMENT_LIST, Collections.singletonMap("servant", listedHelper()));
        waitFor(COMMENT_LIST, 5000);
        phone.tap("comment_redEnvolop");
        waitFor(SendRedPacketActivity.class);
        assertTrue(phone.screen(), phone.screen().contains("给 王先生 发红包"));
        // The first send is refused for lack of balance, before the balance is set.
        phone.tap("red_packet_send");
        assertEquals("余额不足", phone.lastToast());
        user(me).put("balance", "20.00"); // a recharge of the user's
        phone.type("red_packet_amount", "8");
        phone.tap("red_packet_send");
        assertEquals("红包已发出", phone.lastToast());
        assertFalse(phone.top() instanceof SendRedPacketActivity);
        // 20.00 less 8 leaves 12.00.
        assertEquals("12.00", user(me).get("balance"));
        // setScale(2) is needed because BigDecimal.equals also compares scale, so a balance of
        // 100.00 must be matched by 108.00, not 108.
        assertEquals(helperBefore.add(new java.math.BigDecimal(8)).setScale(2),
                new java.math.BigDecimal(String.valueOf(user(HELPER_PHONE).get("balance"))));
    }

    private static final String NEARBY = "com.syretec.didon.ui.activity.NearbyWorkersActivity";

    /** The need as the home screen hands it on: where the user is, in which city, which kind of help. */
    private static NeedModel needAtHelper() {
        // needyCatalog 1 is set both on the need and on its NeedyModel, whose content is the label
        // the list shows.
        NeedModel need = new NeedModel();
        need.staffLat = 39.9125;
        need.staffLon = 116.4032;
        need.userCityName = "北京市";
        need.cityName = "北京市";
        need.where = "东城区王府井大街";
        need.needyCatalog = 1;
        need.needyModel = new NeedyModel();
        need.needyModel.needyCatalog = 1;
        need.needyModel.content = "所有帮帮";
        return need;
    }

    private String text(String target) {
        // No null check, so an absent view fails with NullPointerException.
        return ((android.widget.TextView) phone.find(target)).getText().toString();
    }

    @Test
    public void nearbyHelpersLeadToAHelpersProfileAndWorkPhotos() {
        phone.start(NEARBY, Collections.singletonMap("need", needAtHelper()));
        waitFor(NEARBY, 5000);
        assertEquals("所有帮帮", text("text"));
        // By default the nearest helper is first; choosing most-helped puts a different seeded
        // helper first.
        assertEquals("王先生", text("worker_item_name#1")); // nearest first
        phone.tap("sort_check");
        phone.tap("帮助最多");
        assertEquals("帮助最多", text("sort_check"));
        assertEquals("李女士", text("worker_item_name#1"));
        phone.tap("王先生");
        waitFor(COMMENT_LIST, 5000);
        // Opened from the nearby list, the comment list offers the red packet button.
        assertNotNull("a helper found nearby can be asked or sent a red packet", phone.find("comment_redEnvolop"));
        assertEquals("王先生", text("worker_name"));
        assertEquals("服务:家电维修", text("worker_tv"));
        phone.tap("worker_portrait");
        waitFor(WorkerPhotosActivity.class);
        // The work photos screen shows the helper's id as its staff number.
        assertTrue(phone.screen(), phone.screen().contains("工号：" + helperId()));
        phone.tap("work_image#1");
        waitFor(ImagePagerActivity.class);
        // The pager indicator reads position over total: 1/2, then 2/2 after one swipe.
        assertEquals("1/2", text("tv_indicator"));
        phone.swipe("vp_image_pager", true);
        assertEquals("2/2", text("tv_indicator"));
    }

    @Test
    public void askingAHelperFromTheListLeavesTheListsNeedAsItWas() {
        signInOther(newPhoneNumber());
        phone.start(NEARBY, Collections.singletonMap("need", needAtHelper()));
        waitFor(NEARBY, 5000);
        phone.tap("王先生");
        waitFor(COMMENT_LIST, 5000);
        phone.tap("input_text");
        waitFor(ChooseVehicleActivity.class);
        assertEquals("王先生", text("servant_name"));
        phone.back();
        phone.back();
        waitFor(NEARBY, 3000);
        // Back on the list after the vehicle screen, the list's own NeedModel extra still has no
        // staffId, so the helper chosen on the way was not written into it.
        assertNull(((NeedModel) phone.top().getIntent().getSerializableExtra("need")).staffId);
    }

    @Test
    public void theTypeFilterAsksAgainForThatKindOfHelpOnly() {
        phone.start(NEARBY, Collections.singletonMap("need", needAtHelper()));
        waitFor(NEARBY, 5000);
        assertTrue(phone.screen(), phone.screen().contains("王先生"));
        phone.tap("type_check");
        // Picking a type reloads the list with that type alone: another seeded helper appears, and
        // the helper at HELPER_PHONE is gone.
        phone.tap("家政保洁");
        assertEquals("家政保洁", text("type_check"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("李女士"));
        assertFalse(screen, screen.contains("王先生"));
    }
}
