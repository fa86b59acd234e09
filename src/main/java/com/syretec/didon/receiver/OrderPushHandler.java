/*
 * Turns one order push into user feedback. process parses the JSON into an Order and picks a sound
 * and extra actions by push type. If a trade screen is showing that same order, it posts an event
 * to that screen; otherwise it may raise a system notification through notifyOrder, which first
 * fetches missing service info over HTTP. The static isActive and currOrderId fields of the two
 * trade activities act as shared state for this routing. Dialogs and toasts use the passed context
 * when it is the home activity and the captured activity otherwise; sound playback and the
 * trade-screen launch always use the captured one.
 */
package com.syretec.didon.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.envent.OrderBuyEvent;
import com.syretec.didon.domain.envent.OrderSellEvent;
import com.syretec.didon.enums.ToastUtil;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceInfo;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.home.HomeOrderEvent;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.order.OrderTradeActivity;
import com.syretec.didon.ui.order.OrderTradeSellActivity;
import com.syretec.didon.ui.order.SettingOrderFragment;
import com.syretec.didon.ui.order.WXPayEvent;
import com.syretec.didon.ui.setting.SettingNoticeFragment;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.MyActivityManager;
import com.syretec.didon.util.NotificationUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * 订单推送事件处理
 */
public class OrderPushHandler implements PushHandler{

    public static final String NOTICE_ORDER_PUSHTYPE_KEY = "pushType";
    public static final String NOTICE_ORDER_INTENT_KEY = "orderData";
    /** 当前开启的 activity */
    private final Activity currActivity;


    public OrderPushHandler() {

        // Captured once, when PushReceiver builds this handler in its constructor, and reused for
        // every later push handled by this instance.
        currActivity = MyActivityManager.getInstance().getCurrentActivity();
    }

    /**
     * 个推透传通知处理 - 订单通知处理
     */
    @Override
    public void process(final Context context, String pushType, String jsonData) {

        // Compares class names, so this is true only when the given context is itself a
        // MainActivity instance; any other context sends dialogs and toasts to currActivity.
        final boolean currActivityIsHomeAct = context.getClass().getName()
                .equals(MainActivity.class.getName());

        final String userId = UserHelp.getInstance().getUserId();

        final Order order = JsonUtil.fromJson(jsonData, Order.class);
        // Zero means no sound, and onlyPlaySound returns early on it. Push types without a case
        // below, such as 13, keep zero.
        int soundKey = 0;
        // When false, a user who is not the publisher and whose sell screen is not showing this
        // order gets no system notification. The publisher branch after the switch ignores this
        // flag.
        boolean notification = true;
        switch (pushType) {
            case "8":
                soundKey = R.raw.price;
                break;
            case "9"://新的服务中订单

                EventBus.getDefault().post(new HomeOrderEvent(true));

                soundKey = R.raw.serving;
                notification = false;

                // 没有对话框打开时才弹出提示
                DialogUtils.getInstance();
                // The static isClose flag is read after the getInstance call above. Both the sound
                // and the dialog here depend on it, so while another dialog is open this case
                // shows nothing.
                if(DialogUtils.isClose) {
                    onlyPlaySound(soundKey);
                    DialogUtils.getInstance().orderConfirmDialog(
                            currActivityIsHomeAct ? context : currActivity,
                            "您有一条新的近帮服务中订单,请到及时查收",
                            "查看订单",
                            new DialogUtils.PromptDialogListener() {
                                @Override
                                public void confirmListener(View view) {
                                    // Opens the trade screen only after gotoOrderTradeActivity has
                                    // fetched the service info.
                                    gotoOrderTradeActivity(order);
                                }

                                @Override
                                public void cancelListener(View view) {
                                }
                            });
                }
                break;
            case "10"://已收到付款

                // 发布方交易页刷新订单状态
                EventBus.getDefault().post(new WXPayEvent(order));

                // The current user is not the publisher, so this is the provider side.
                if (!userId.equals(order.getPublisherId())) {
                    // 服务方交易页未打开, 或打开的不是该订单时弹出提示
                    boolean onServer = !OrderTradeSellActivity.isActive
                            || !order.getOrderId().equals(OrderTradeSellActivity.currOrderId);

                    // True unless the sell screen is active on this exact order. For example, a
                    // sell screen open on another order id still gives true, and the dialog
                    // appears.
                    if (onServer) {
                        DialogUtils.getInstance().orderConfirmDialog(currActivityIsHomeAct ? context : currActivity,
                                "已收到一笔近帮付款,您可以开始为Ta提供帮助了",
                                "查看订单",
                                new DialogUtils.PromptDialogListener() {
                                    @Override
                                    public void confirmListener(View view) {
                                        gotoOrderTradeActivity(order);
                                    }

                                    @Override
                                    public void cancelListener(View view) {
                                    }
                                });
                    }

                    soundKey = R.raw.haspay;
                    // With the flag false, the dialog above takes the place of a system
                    // notification for the provider. The provider hears the sound only if the sell
                    // screen is showing this order.
                    notification = false;
                }
                break;
            case "11":
                soundKey = R.raw.refund;
                break;
            case "12"://已退款

                EventBus.getDefault().post(new HomeOrderEvent(true));

                // Only the publisher sees the refund image toast; both sides get the refund sound
                // set below.
                if (userId.equals(order.getPublisherId())) {

                    ToastUtil toast = ToastUtil.makeImage(
                            currActivityIsHomeAct ? context : currActivity,
                            R.drawable.buy_hasrefund, Toast.LENGTH_SHORT);

                    toast.show();
                }

                soundKey = R.raw.hasrefund;

                break;
            case "14"://订单已取消
                EventBus.getDefault().post(new HomeOrderEvent(true));
                soundKey = R.raw.canelorder;
                break;
            case "15"://不同意退款
                soundKey = R.raw.notrefund;
                break;
        }

        // Routing after the switch. A publisher whose OrderTradeActivity shows order A and who
        // receives a push for order B gets a notification that opens OrderTradeActivity. A push
        // for order A goes to that screen as an event and only plays the sound.
        if (userId.equals(order.getPublisherId())) {//我发布
            // 发布方交易页正显示该订单时, 在交易页中刷新订单状态
            if (OrderTradeActivity.isActive && order.getOrderId().equals(OrderTradeActivity.currOrderId)) {
                EventBus.getDefault().post(new OrderBuyEvent(pushType, order));
                onlyPlaySound(soundKey);
            } else {
                notifyOrder(context, order, soundKey, OrderTradeActivity.class);
            }

        } else if (OrderTradeSellActivity.isActive
                && order.getOrderId().equals(OrderTradeSellActivity.currOrderId)) {//别人下单，我提供帮助
            // 服务方交易页正显示该订单时, 在交易页中刷新订单状态
            EventBus.getDefault().post(new OrderSellEvent(pushType, order));
            onlyPlaySound(soundKey);
        } else if (notification) {
            notifyOrder(context, order, soundKey, OrderTradeSellActivity.class);
        }
    }

    /**
     * 桌面提示
     */
    private void notifyOrder(final Context context,
                             final Order order, final int soundKey, final Object activityClass) {
        ServiceInfo serviceInfo = order.getServiceInfo();
        // When the order lacks service info, it is fetched by service id. A notification appears
        // only on a successful, non-null result, and a failed request shows nothing.
        if (serviceInfo == null) {
            ApiServiceInfo api = new ApiServiceInfo();
            api.getServiceInfoById(order.getServiceId(),
                    new HttpCallBackBean<ServiceInfo>() {
                        @Override
                        public void onSuccess(HttpResponse response,
                                              ServiceInfo serviceInfo, int totlePage) {

                            if (serviceInfo != null) {
                                showNotify(context, order, serviceInfo, soundKey, activityClass);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String body, Throwable error) {

                        }
                    });
        } else
            showNotify(context, order, serviceInfo, soundKey, activityClass);
    }

    private void showNotify(Context context, Order order,
                            ServiceInfo serviceInfo, int soundKey, Object activityClass) {

        // activityClass arrives as Object and is cast here, so callers must pass a Class.
        Intent intent = new Intent(context, (Class<?>) activityClass);
        intent.putExtra("order", order);
        intent.putExtra("serviceInfo", serviceInfo);
        // Both settings default to true when they have never been saved, and are passed straight
        // to the NotificationUtil builder.
        boolean isBB = SharedUtil.getBoolean(context, SettingNoticeFragment.IS_BB, true);
        boolean isSound = SharedUtil.getBoolean(context, SettingOrderFragment.IS_SOUND, true);
        NotificationUtil notificationUtil = new NotificationUtil(context);
        notificationUtil.setIsBB(isBB)
                .setIsSound(isSound)
                .setSound(soundKey)
                .notifyMessage("您的订单信息已经更新", "近帮", "订单信息已更新", intent);
    }

    /**
     * 跳到 交易页
     */
    private void gotoOrderTradeActivity(final Order order) {

        // Always opens OrderTradeSellActivity, whichever side the user is on, once the service
        // info has been loaded.
        ApiUser apiUser = new ApiUser();
        HttpCallBackBean httpCallBack = new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int totlePage) {

                // Nothing happens when the response is not successful or the request fails.
                if (response.success) {
                    ServiceInfo serviceInfo = JsonUtil.getBean(data, ServiceInfo.class);
                    serviceInfo.getUserInfo();
                    // 进入交易页面
                    Intent intent = new Intent(currActivity, OrderTradeSellActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("serviceInfo", serviceInfo);
                    currActivity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {

            }
        };
        httpCallBack.setKeyEntitie("serviceInfo");
        // Looks up service info by the order's service id and picker id. The raw callback is cast
        // back to its String-typed form for the call.
        apiUser.getServiceInfoById(order.getServiceId(), order.getPickerId(),
                (HttpCallBackBean<String>) httpCallBack);
    }


    private void onlyPlaySound(int soundKey) {

        // Zero is the no-sound marker set by process.
        if(soundKey == 0) return;

        Uri uri = Uri.parse("android.resource://" + currActivity.getPackageName() + "/" + soundKey);
        MediaPlayer mp = MediaPlayer.create(currActivity, uri);
        // MediaPlayer.create returns null when it cannot prepare the source; in that case nothing
        // plays.
        if (mp == null) return;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Each call owns its own player, which frees itself once playback ends.
                player.release();
            }
        });
        mp.start();
    }


}
