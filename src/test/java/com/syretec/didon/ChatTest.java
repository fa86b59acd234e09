/*
 * Exercises the chat screens as a signed-in user with a second user as the other side. Both users
 * are created with savedUser, so the app starts at MainActivity; messages from the other side are
 * delivered with phone.chat. The helpers work together: until waits on any condition and shows the
 * screen on failure, badge walks the view tree for the shown unread count, and relation reads the
 * server's friend and blacklist record. The last three tests cover reconnecting the chat client
 * after a failed token fetch, a network change, or an expired token.
 */
package com.syretec.didon;

import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.viewbadger.BadgeView;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.receiver.NetWorkStateReceiver;
import com.syretec.didon.ui.chat.ChatActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.util.JsonUtil;

import org.junit.Test;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syretec.didon.ui.base.FragmentSingleActivity;

import java.util.Collections;

import android.content.Intent;

import io.rong.imkit.RongIM;

import stub.host.Phone;
import stub.server.ChatEndpoints;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTest {
    /** The publisher's trade screen of an order the other user took, opened as the order list opens it. */
    static void openTradeScreen(Phone phone, MobileUserInfo publisher, MobileUserInfo picker) {
        // Built from JSON so the ids are filled in without setters; the signed-in user is the
        // publisher and the other user the picker.
        Order order = JsonUtil.getBean("{\"orderId\":\"8001\",\"orderName\":\"打扫两居室\",\"publisherId\":\""
                + publisher.getUserId() + "\",\"pickerId\":\"" + picker.getUserId() + "\",\"serviceId\":\"7001\",\"orderStatus\":2}",
                Order.class);
        ServiceInfo service = new ServiceInfo();
        service.setServiceId("7001");
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("order", order);
        extras.put("serviceInfo", service);
        phone.start(OrderTradeActivity.class.getName(), extras);
        // Waits also for the right compound drawable (index 2 of left, top, right, bottom), not
        // only for the name view to exist.
        assertTrue("the trade screen shows the other user", phone.waitUntil(5000, () -> phone.find("tvName") != null
                && ((TextView) phone.find("tvName")).getCompoundDrawables()[2] != null));
    }

    /** The text of the shown unread badge in the view tree, or null. */
    protected static String badge(View view) {
        // Hidden badges are skipped; the search is depth-first and the first shown badge wins.
        if (view instanceof BadgeView && view.isShown()) {
            return ((BadgeView) view).getText().toString();
        }
        // The ViewGroup check in the loop condition makes a leaf view end at once with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = badge(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void chatsWithTheHelperFromTheTradeScreen() throws Exception {
        // The user saved second is the one the test treats as signed in; the helper is the other
        // side.
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        openTradeScreen(phone, me, helper);
        phone.chat(helper.getUserId(), "我到楼下了");
        // One incoming message should raise the badge to 1.
        until(() -> "1".equals(badge(phone.top().getWindow().getDecorView())));

        phone.tap("chatView");
        waitFor(ChatActivity.class);
        assertNotNull(phone.screen(), phone.find("我到楼下了"));
        phone.type("conversation", "好的，马上来");
        phone.tap("发送");
        assertNotNull(phone.find("我：好的，马上来"));
        // A one-element array lets the callback write the count; -1 stays if it never answers.
        final int[] unread = {-1};
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, helper.getUserId(),
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        unread[0] = count;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Lets the callback run before its value is checked.
        phone.settle();
        assertEquals("read once the conversation is open", 0, unread[0]);
    }

    /** Waits (letting time pass) until the condition holds; fails showing the screen if it does not within 5 s. */
    protected void until(Phone.Condition condition) {
        assertTrue(phone.screen(), phone.waitUntil(5000, condition));
    }

    /** Whether a view on the screen has exactly this text. */
    private boolean showsExactly(String text) {
        View view = phone.find(text);
        // Compares the whole text, so a view that only contains the text does not count.
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text);
    }

    /** The relation the server keeps from one user to another. */
    private static String relation(MobileUserInfo from, MobileUserInfo to) {
        return ChatEndpoints.of(server).relation(from.getUserId(), to.getUserId());
    }

    @Test
    public void findsAUserThenAddsAFriendAndBlacklistsFromTheChatMenu() throws Exception {
        String helperPhone = newPhoneNumber();
        MobileUserInfo helper = savedUser(helperPhone, "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 55));
        // Searches with the number minus its first three digits, e.g. 13900000123 becomes
        // 00000123, so a partial number must find the user.
        phone.type("et_search", helperPhone.substring(3));
        ((TextView) phone.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> phone.find(helperPhone) != null);
        phone.tap(helperPhone);
        waitFor(ChatActivity.class);
        assertNotNull(phone.find("actionBarTitle"));
        assertEquals(helperPhone, ((TextView) phone.find("actionBarTitle")).getText().toString());

        phone.tap("actionBarRightIv");
        phone.tap("加为好友");
        until(() -> "添加好友成功".equals(phone.lastToast()));
        // The server records 1 after adding a friend, -1 after blacklisting, and no relation after
        // removal.
        assertEquals("1", relation(me, helper));

        phone.tap("actionBarRightIv");
        phone.tap("加入黑名单");
        until(() -> "操作成功".equals(phone.lastToast()));
        assertEquals("-1", relation(me, helper));
        phone.chat(helper.getUserId(), "在吗");
        // A message from a blacklisted user must not appear.
        assertNull("refused while blacklisted", phone.find("在吗"));

        phone.tap("actionBarRightIv");
        phone.tap("移除黑名单");
        // Also waits for the 请稍后 progress text to go, so the next message is not sent while the
        // removal is still showing.
        until(() -> relation(me, helper) == null && phone.find("请稍后") == null);
        phone.chat(helper.getUserId(), "还在吗");
        assertNotNull(phone.find("还在吗"));

        phone.tap("actionBarRightIv");
        phone.tap("TA的服务");
        waitFor(FragmentSingleActivity.class);
        // 20 is the screen that lists a user's services.
        assertEquals(20, phone.top().getIntent().getIntExtra("TAG_FRAGMENT_ID", 0));
    }

    @Test
    public void theFriendsListOpensAChatAndDeletesAFriend() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 55));
        phone.type("et_search", helper.getLoginName().substring(3));
        ((TextView) phone.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> phone.find(helper.getLoginName()) != null);
        phone.tap(helper.getLoginName());
        waitFor(ChatActivity.class);
        phone.tap("actionBarRightIv");
        phone.tap("加为好友");
        until(() -> "添加好友成功".equals(phone.lastToast()));

        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 18));
        until(() -> phone.find(helper.getLoginName()) != null);
        phone.tap(helper.getLoginName());
        waitFor(ChatActivity.class);
        // Back returns to the friends list, where a long press on the name offers deletion.
        phone.back();
        phone.hold(helper.getLoginName());
        phone.tap("删除好友");
        until(() -> phone.find("暂无好友,点击右上角添加好友吧") != null);
        assertNull(relation(me, helper));
    }

    @Test
    public void customerServiceChatOpensFromSettingsWithoutTheUserMenu() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.tap("home_container_menu");
        phone.tap("ivSetting");
        phone.pass(500);
        phone.tap("itemAdvice");
        waitFor(ChatActivity.class);
        assertEquals("在线客服", ((TextView) phone.find("actionBarTitle")).getText().toString());
        // The customer service chat has no right-hand menu icon.
        assertNull(phone.find("actionBarRightIv"));
        phone.type("conversation", "怎么提现");
        phone.tap("发送");
        assertNotNull(phone.find("我：怎么提现"));
    }

    @Test
    public void theConversationListShowsUnreadChatsAndOpensThem() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.chat(helper.getUserId(), "明天几点到");
        phone.chat(helper.getUserId(), "我带工具");
        phone.start(FragmentSingleActivity.class.getName(), Collections.singletonMap("TAG_FRAGMENT_ID", 17));
        assertNotNull(phone.screen(), phone.find("我带工具"));
        assertTrue("2 unread", showsExactly("2"));
        phone.tap("我带工具");
        waitFor(ChatActivity.class);
        assertNotNull(phone.find("明天几点到"));
        phone.back();
        phone.start("com.syretec.didon.ui.chat.ChatSubListActivtiy", Collections.<String, Object>emptyMap());
        assertNotNull(phone.find("我带工具"));
        // After the conversation was opened, the count 2 is no longer shown.
        assertFalse("read now", showsExactly("2"));
    }

    @Test
    public void theChatTokenIsFetchedAgainWhenTheNetworkComesBack() throws Exception {
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        // Logging out means the chat client must connect again when the app starts.
        RongIM.getInstance().logout();
        // With the server down at start the chat token cannot be fetched; finally restarts it even
        // if the start fails, so later tests still have a server.
        server.stop();
        try {
            startApp(MainActivity.class);
            phone.pass(1000);
        } finally {
            server.start();
        }
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        // The connectivity broadcast should make the app fetch the token again and connect.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(phone.waitUntil(3000, () -> me.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())));
    }

    @Test
    public void theMainScreenLeftWithBackNoLongerHearsOfNetworkChanges() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        MainActivity main = (MainActivity) phone.top();
        // mListeners is static, so a screen left registered would outlive its own destruction.
        assertTrue(NetWorkStateReceiver.mListeners.contains(main));
        phone.back();
        phone.back(); // the second back within two seconds leaves the app
        assertTrue(main.isDestroyed());
        assertFalse(NetWorkStateReceiver.mListeners.contains(main));
    }

    @Test
    public void aChatTokenRefusedOnceIsFetchedAgainAndLeavesNoThreadWaiting() throws Exception {
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        RongIM.getInstance().logout();
        int[] checks = {0};
        // The post-increment makes the first check see 0 and return null; from the second check
        // on, the token resolves to its user.
        RongIMClient.setTokenCheck(token -> checks[0]++ == 0 ? null : ChatEndpoints.chatUser(token)); // the first token has expired
        startApp(MainActivity.class);
        until(() -> me.getUserId().equals(RongIMClient.getInstance().getCurrentUserId()));
        // After the retry, no thread named RongIMClient-connect may be left running.
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "RongIMClient-connect".equals(t.getName())));
    }
}
