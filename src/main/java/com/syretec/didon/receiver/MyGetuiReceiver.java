/*
 * Routes the JSON messages forwarded by MyGTIntentService according to their pushType string. It
 * drops everything when the loginInfo loginState flag is false or the extra is empty. Type "5"
 * goes to OrderBroadcastPushHandler with its requirement turned back into JSON. Type "6" becomes a
 * Requirement posted on EventBus as a DemandResponseEvent. Types "8" to "15" carry orderInfo,
 * which is shown as a notification when the app is not in the foreground and otherwise passed to
 * OrderPushHandler. Any other type is ignored.
 */
package com.syretec.didon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.R;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.envent.DemandResponseEvent;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.home.MainActivity;
import com.syretec.didon.ui.login.SplashActivity;
import com.syretec.didon.ui.order.SettingOrderFragment;
import com.syretec.didon.ui.setting.SettingNoticeFragment;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NotificationUtil;
import com.syretec.didon.util.SPUtil;
import com.syretec.didon.util.SysUtils;

import io.rong.eventbus.EventBus;

import java.util.Map;

public class MyGetuiReceiver extends BroadcastReceiver {

	private static volatile NotificationUtil notificationUtil;
	private PushHandler broadcastPushHandler = new OrderBroadcastPushHandler();
	private PushHandler orderPushHandler = new OrderPushHandler();
	@Override
	public void onReceive(Context context, Intent intent) {

        // Defaults to true, so a missing flag counts as logged in.
        boolean loginState = new SPUtil(context, "loginInfo").getBoolean("loginState",true);
        if(!loginState)	return ;

		if(StringUtil.isEmpty(intent.getStringExtra(MyGTIntentService.GETUI_BUNDEL_KEY)))	return ;

        Map map = (Map) JsonUtil.getBean(intent.getStringExtra(MyGTIntentService.GETUI_BUNDEL_KEY),
                new TypeToken<Map>(){}.getType());
        // pushType must arrive as a JSON string such as "5"; a JSON number would not be a String
        // and the cast would throw.
        String pushType = (String) map.get("pushType");

        if("5".equals(pushType)){	// 广播订单
            // The parsed subtree is serialised back to JSON text for the handler.
            String data = JsonUtil.toJson(map.get("requirement"));
            broadcastPushHandler.process(context,pushType ,data);
            return;
        }

        if("6".equals(pushType)) {
            // Here requirement is itself a JSON string: toJson quotes it, parsing as Object
            // unwraps it back to the inner text, and that text is then parsed as a Requirement.
            String object = (String) JsonUtil.getBean(JsonUtil.toJson(map.get("requirement")), Object.class);
            Requirement data = JsonUtil.getBean(object, Requirement.class);
            EventBus.getDefault().post(new DemandResponseEvent(data));
            return;
        }

        if("8".equals(pushType) || "9".equals(pushType) || "10".equals(pushType) || "11".equals(pushType) ||
                "12".equals(pushType) || "13".equals(pushType) || "14".equals(pushType) || "15".equals(pushType)){
            String data = JsonUtil.toJson(map.get("orderInfo"));
            // 系统没有显示的情况
            if(!SysUtils.isRunningForeground(context)){
                notificationUtil = new NotificationUtil(context)
                        .setIsBB(SharedUtil.getBoolean(context, SettingNoticeFragment.IS_BB, true))
                        .setIsSound(SharedUtil.getBoolean(context, SettingOrderFragment.IS_SOUND, true))
                        .setSound(R.raw.bb);
                Intent intent1 ;
                // Opens SplashActivity when the app is not started and the context is not
                // SplashActivity; otherwise it opens MainActivity.
                if(!SysUtils.isAppStart(context) && !context.getClass().getName().equals(SplashActivity.class.getName())){
                    intent1 = new Intent(context, SplashActivity.class);
                }else{
                    intent1 = new Intent(context, MainActivity.class);
                }
                // The target activity gets the order JSON under orderData and the type under
                // pushType.
                intent1.putExtra("orderData",data);
                intent1.putExtra("pushType",pushType);
                notificationUtil.notifyMessage("你有新的订单", "近帮", "匹配到新订单", intent1);
            }else if(!BaseActivity.thisActivityName.equals(SplashActivity.class.getName())){
                orderPushHandler.process(context,pushType ,data);
            }
        }
	}
}
