package com.syretec.didon;

import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.viewbadger.BadgeView;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.ui.chat.ChatActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.util.JsonUtil;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ChatTest extends AppTest {
    /** The publisher's trade screen of an order the other user took, opened as the order list opens it. */
    protected void openTradeScreen(MobileUserInfo publisher, MobileUserInfo picker) {
        Order order = JsonUtil.getBean("{\"orderId\":\"8001\",\"orderName\":\"打扫两居室\",\"publisherId\":\""
                + publisher.getUserId() + "\",\"pickerId\":\"" + picker.getUserId() + "\",\"serviceId\":\"7001\",\"orderStatus\":2}",
                Order.class);
        ServiceInfo service = new ServiceInfo();
        service.setServiceId("7001");
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("order", order);
        extras.put("serviceInfo", service);
        phone.start(OrderTradeActivity.class.getName(), extras);
        phone.pass(1000);
    }

    /** The text of the shown unread badge in the view tree, or null. */
    protected static String badge(View view) {
        if (view instanceof BadgeView && view.isShown()) {
            return ((BadgeView) view).getText().toString();
        }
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
        MobileUserInfo helper = savedUser(newPhoneNumber(), "abc12345");
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        openTradeScreen(me, helper);
        phone.chat(helper.getUserId(), "我到楼下了");
        phone.pass(1000);
        assertEquals("the unread badge:\n" + phone.screen(), "1", badge(phone.top().getWindow().getDecorView()));

        phone.tap("chatView");
        waitFor(ChatActivity.class);
        assertNotNull(phone.screen(), phone.find("我到楼下了"));
        phone.type("conversation", "好的，马上来");
        phone.tap("发送");
        assertNotNull(phone.find("我：好的，马上来"));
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
        phone.settle();
        assertEquals("read once the conversation is open", 0, unread[0]);
    }
}
