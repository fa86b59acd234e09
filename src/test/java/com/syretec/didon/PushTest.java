package com.syretec.didon;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.envent.DemandResponseEvent;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.SplashActivity;
import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.PickOrderActivity;
import com.syretec.didon.ui.order.SettingOrderFragment;
import com.syretec.didon.util.JsonUtil;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import stub.server.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {
    private static String requirement(String category) {
        return "{\"reqCategoryName\":\"" + category + "\",\"content\":\"打扫两居室\",\"publisherName\":\"张三\","
                + "\"publisherId\":\"someone\",\"endTime\":" + (System.currentTimeMillis() + 600000) + "}";
    }

    private static String demand(String category) {
        return "{\"pushType\":\"5\",\"requirement\":" + requirement(category) + "}";
    }

    /** An order change pushed to its publisher (the order carries its service). */
    private static String orderChange(String pushType, MobileUserInfo publisher) {
        return "{\"pushType\":\"" + pushType + "\",\"orderInfo\":{\"orderId\":\"8101\",\"orderName\":\"打扫两居室\","
                + "\"publisherId\":\"" + publisher.getUserId() + "\",\"pickerId\":\"someone\",\"serviceId\":\"7001\","
                + "\"orderStatus\":2,\"serviceInfo\":{\"serviceId\":\"7001\"}}}";
    }

    private Notification lastNotification() {
        List<Notification> shown = phone.notifications();
        assertTrue("a notification is shown", !shown.isEmpty());
        return shown.get(shown.size() - 1);
    }

    /** The sound a notification plays (its channel's, as since Android 8). */
    private Uri sound(Notification notification) {
        return ((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()).getSound();
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aDemandPushedToTheHelperOpensTheOrderToPick() throws Exception {
        MobileUserInfo user = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        assertTrue(Push.toUser(user.getUserId(), demand("保洁")));
        waitFor(PickOrderActivity.class);
        assertEquals("保洁", JsonUtil.getString(phone.top().getIntent().getStringExtra("data"), "reqCategoryName"));
    }

    @Test
    public void aDemandWhileTheAppIsClosedNotifiesWithSoundAndOpensThroughTheSplash() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.close();
        phone.push("{\"pushType\":\"5\"}");
        assertTrue("a demand without its requirement is dropped", phone.notifications().isEmpty());
        phone.push(demand("保洁"));
        Notification notification = lastNotification();
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bb), sound(notification));
        assertEquals(SplashActivity.class.getName(), opens(notification).getComponent().getClassName());
        phone.openNotification("匹配到新订单");
        waitFor(PickOrderActivity.class);
        assertEquals("保洁", JsonUtil.getString(phone.top().getIntent().getStringExtra("data"), "reqCategoryName"));
    }

    @Test
    public void orderChangesShowTheirDialogOrNotificationAndOpenTheTradeScreen() throws Exception {
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.push(orderChange("9", me));
        assertNotNull(phone.screen(), phone.find("您有一条新的近帮服务中订单,请到及时查收"));
        phone.back();
        SharedUtil.putBoolean(app, SettingOrderFragment.IS_SOUND, false);
        phone.push(orderChange("8", me));
        Notification notification = lastNotification();
        assertNull("the sound setting is off", sound(notification));
        phone.openNotification("订单信息已更新");
        waitFor(OrderTradeActivity.class);
        assertEquals("8101", JsonUtil.getString(JsonUtil.toJson(phone.top().getIntent().getSerializableExtra("order")), "orderId"));
    }

    @Test
    public void anOrderChangeWhileTheAppIsClosedGoesThroughTheSplashToTheOrderHandler() throws Exception {
        MobileUserInfo me = savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        phone.close();
        phone.push(orderChange("8", me));
        Intent intent = opens(lastNotification());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("pushType"));
        phone.openNotification("匹配到新订单");
        waitFor(MainActivity.class);
        phone.pass(500);
        phone.openNotification("订单信息已更新");
        waitFor(OrderTradeActivity.class);
    }

    /** Collects what the radar hears. */
    public static class Radar {
        final List<DemandResponseEvent> heard = new ArrayList<>();

        public void onEvent(DemandResponseEvent event) {
            heard.add(event);
        }
    }

    @Test
    public void aDemandsAnswerReachesTheRadarFromEitherPushPath() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        Radar radar = new Radar();
        EventBus.getDefault().register(radar);
        try {
            String answer = "{\"pushType\":\"6\",\"requirement\":" + JsonUtil.toJson(requirement("维修")) + "}";
            phone.push(answer);
            Intent legacy = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
            legacy.putExtra("action", 10001);
            legacy.putExtra("payload", answer.getBytes(StandardCharsets.UTF_8));
            app.sendBroadcast(legacy);
            phone.settle();
        } finally {
            EventBus.getDefault().unregister(radar);
        }
        assertEquals(2, radar.heard.size());
        assertEquals("维修", radar.heard.get(0).getData().getReqCategoryName());
        assertEquals("维修", radar.heard.get(1).getData().getReqCategoryName());
    }

    @Test
    public void aChatPushNotificationOpensTheOrderItCarries() throws Exception {
        savedUser(newPhoneNumber(), "abc12345");
        startApp(MainActivity.class);
        Intent arrived = new Intent("io.rong.push.intent.MESSAGE_ARRIVED");
        arrived.putExtra("extra", requirement("搬家"));
        app.sendBroadcast(arrived);
        phone.settle();
        phone.openNotification("新消息");
        waitFor(JieDanActivity.class);
        assertNotNull(phone.screen(), phone.find("搬家"));
    }
}
