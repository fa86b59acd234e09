/*
 * Handles broadcast order pushes by checking a chain of filters, then delivering the order one of
 * three ways. A push is dropped when notifications are off, when IS_SAO_RAO is on and the
 * requirement is null or its category is "不限", when the requirement is null or has expired, or
 * when the jiedan flag is false. If JieDanActivity or PickOrderActivity is active, the JSON is
 * posted as a JieDanEvent. Otherwise, in the foreground, it starts PickOrderActivity and plays the
 * bb sound. In the background it shows one notification, and the static notificationUtil blocks
 * further ones for a second.
 */
package com.syretec.didon.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.envent.JieDanEvent;
import com.syretec.didon.ui.login.SplashActivity;
import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.ui.order.PickOrderActivity;
import com.syretec.didon.ui.order.SettingOrderFragment;
import com.syretec.didon.ui.setting.SettingNoticeFragment;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NotificationUtil;
import com.syretec.didon.util.SPUtil;
import com.syretec.didon.util.SysUtils;

import io.rong.eventbus.EventBus;

import java.util.Date;

public class OrderBroadcastPushHandler implements PushHandler{
    /**
     * Shared by all instances; while it is non-null, a notification went out within the last
     * second and background orders are skipped.
     */
    private static volatile NotificationUtil notificationUtil;

    /**
     * Extra key under which SplashActivity receives the order JSON.
     */
    public final static String NOTICE_NEWORDER_INTENT_KEY = "matchingOrder";

    @Override
    public void process(Context context,String pushType,String data){
        // Defaults to true when the setting was never saved.
        boolean isNotify = SharedUtil.getBoolean(context, SettingNoticeFragment.IS_NOTIFY, true);
        if(!isNotify)
            return;

        Requirement requirement = JsonUtil.fromJson(data, Requirement.class);

        // Defaults to false, so the category filter applies only once the setting is enabled.
        boolean isSaoRao = SharedUtil.getBoolean(context, SettingOrderFragment.IS_SAO_RAO, false);
        if(isSaoRao && (requirement == null || ("不限").equals(requirement.getReqCategoryName())))
            return;

        // Example: an endTime of 1000 with a current time of 1001 is dropped, while an equal time
        // passes.
        Date date = new Date();
        // Compares getEndTime as epoch milliseconds; a null requirement is dropped.
        if(requirement == null || date.getTime() > requirement.getEndTime())
            return;

        // Defaults to true when loginInfo has no jiedan entry.
        boolean isJiedan = new SPUtil(context, "loginInfo").getBoolean("jiedan", true);
        if(!isJiedan)
            return;

        // 系统显示的时候
        if(JieDanActivity.isActivity || PickOrderActivity.isActivity){
            // Posts the raw JSON text, not the parsed Requirement.
            EventBus.getDefault().post(new JieDanEvent(data));
        }else{
            Intent intent = new Intent(context, PickOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",data);

            if(SysUtils.isRunningForeground(context)){
                context.startActivity(intent);

                // Builds an android.resource URI for the bundled bb sound.
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bb);
                RingtoneManager.getRingtone( context, uri ).play();
            }else if(notificationUtil == null){
                // 系统没有显示的情况
                notificationUtil = new NotificationUtil(context)
                        .setIsBB(SharedUtil.getBoolean(context, SettingNoticeFragment.IS_BB, true))
                        .setIsSound(SharedUtil.getBoolean(context, SettingOrderFragment.IS_SOUND, true))
                        .setSound(R.raw.bb);

                // If the app is not started, the target switches to SplashActivity and the JSON
                // travels under NOTICE_NEWORDER_INTENT_KEY instead of "data".
                if(!SysUtils.isAppStart(context)){
                    intent = new Intent(context, SplashActivity.class);
                    intent.putExtra(NOTICE_NEWORDER_INTENT_KEY,data);
                }

                notificationUtil.notifyMessage("您有新订单", "近帮", "匹配到新订单", intent);

                // Clears notificationUtil one second later, on a thread of its own, so further
                // broadcast orders within that second add no notification.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(notificationUtil != null){
                            try {
                                // If the sleep is interrupted, the trace is printed and the field
                                // is still cleared.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            notificationUtil = null;
                        }
                    }
                }).start();
            }
        }
    }

}
