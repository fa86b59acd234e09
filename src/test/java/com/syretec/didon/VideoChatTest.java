package com.syretec.didon;

import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.chat.VideoChatActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stub.server.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VideoChatTest extends ChatTest {
    @Test
    public void aPaidVideoChatIsChargedPerMinuteWarnsAndEndsWhenThePaidMinutesRunOut() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        ChatEndpoints.of(server).setBalance(me.getUserId(), "2.00");
        startApp(MainActivity.class);
        openTradeScreen(me, helper);
        phone.tap("videoChat");
        phone.pass(500);
        assertNotNull(phone.screen(), phone.find("当前剩余分钟数为2分钟"));
        phone.tap("确定");
        waitFor(VideoChatActivity.class);
        phone.pass(3000);
        List<Map<String, Object>> sessions = ChatEndpoints.of(server).videoSessions(me.getUserId());
        assertEquals("the order is made on connect", 1, sessions.size());
        assertEquals("8001", sessions.get(0).get("orderId"));
        assertNotNull("one minute left after the first minute's heartbeat:\n" + phone.screen(), phone.find("通话即将结束"));
        phone.tap("确定");

        phone.pass(61000);
        assertEquals(2, ChatEndpoints.of(server).videoSessions(me.getUserId()).get(0).get("minutes"));
        assertTrue(phone.top() instanceof VideoChatActivity);
        phone.pass(50000);
        waitFor(OrderTradeActivity.class);
        Map<String, Object> ended = ChatEndpoints.of(server).videoSessions(me.getUserId()).get(0);
        assertEquals(true, ended.get("ended"));
        assertEquals(2, ended.get("minutes"));
        assertEquals("0.00", ChatEndpoints.of(server).balance(me.getUserId()));
    }

    @Test
    public void withoutBalanceTheVideoChatIsRefusedAndRechargeOffered() throws Exception {
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        openTradeScreen(me, helper);
        phone.tap("videoChat");
        phone.pass(500);
        assertEquals("余额不足，请先充值", phone.lastToast());
        assertTrue(ChatEndpoints.of(server).videoSessions(me.getUserId()).isEmpty());
    }
}
