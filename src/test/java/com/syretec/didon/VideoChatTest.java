/*
 * Checks paid video chat started from the trade screen. With a balance of 2.00, the app offers two
 * minutes. The server's video session then records the order, the minutes used and the end once
 * the paid time runs out, and the balance falls to 0.00. With no balance the call is refused and
 * no session is made. Time is moved on with phone.pass, and server state is read through
 * ChatEndpoints after each step.
 */
package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.chat.VideoChatActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stub.host.Phone;
import stub.server.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VideoChatTest extends AppTest {
    /**
     * Waits up to five seconds for the condition and fails with the screen dump in the message.
     */
    private void until(Phone.Condition condition) {
        assertTrue(phone.screen(), phone.waitUntil(5000, condition));
    }

    @Test
    public void aPaidVideoChatIsChargedPerMinuteWarnsAndEndsWhenThePaidMinutesRunOut() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        // A balance of 2.00 matches the two minutes the prompt states, so each minute costs 1.00.
        // The balance reaches 0.00 once 2 minutes are recorded.
        ChatEndpoints.of(server).setBalance(me.getUserId(), "2.00");
        startApp(MainActivity.class);
        ChatTest.openTradeScreen(phone, me, helper);
        phone.tap("videoChat");
        until(() -> phone.find("当前剩余分钟数为2分钟") != null);
        phone.tap("确定");
        waitFor(VideoChatActivity.class);
        until(() -> phone.find("通话即将结束") != null);
        List<Map<String, Object>> sessions = ChatEndpoints.of(server).videoSessions(me.getUserId());
        assertEquals("the order is made on connect", 1, sessions.size());
        assertEquals("8001", sessions.get(0).get("orderId"));
        assertEquals("one minute left after the first minute's heartbeat", 1, sessions.get(0).get("minutes"));
        phone.tap("确定");

        // Passing 60 s brings the next heartbeat, which raises the recorded minutes to 2 while the
        // chat stays open.
        phone.pass(60000);
        until(() -> Integer.valueOf(2).equals(ChatEndpoints.of(server).videoSessions(me.getUserId()).get(0).get("minutes")));
        assertTrue(phone.top() instanceof VideoChatActivity);
        // Another 50 s runs out the paid time. The chat closes back to the trade screen, and the
        // session is marked ended.
        phone.pass(50000);
        waitFor(OrderTradeActivity.class);
        until(() -> Boolean.TRUE.equals(ChatEndpoints.of(server).videoSessions(me.getUserId()).get(0).get("ended")));
        Map<String, Object> ended = ChatEndpoints.of(server).videoSessions(me.getUserId()).get(0);
        assertEquals(2, ended.get("minutes"));
        assertEquals("0.00", ChatEndpoints.of(server).balance(me.getUserId()));
    }

    @Test
    public void withoutBalanceTheVideoChatIsRefusedAndRechargeOffered() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        ChatTest.openTradeScreen(phone, me, helper);
        phone.tap("videoChat");
        // Waits for the recharge toast, and no video session may exist afterwards.
        until(() -> "余额不足，请先充值".equals(phone.lastToast()));
        assertTrue(ChatEndpoints.of(server).videoSessions(me.getUserId()).isEmpty());
    }
}
