/*
 * Receives push broadcasts and drops them when no user info is stored. Payload messages (action
 * 10001) are dispatched by their pushType. Type 5 passes the requirement JSON to the broadcast
 * handler, and type 6 is decoded into a Requirement and posted on the event bus. Types 8 to 15
 * pass the orderInfo JSON to the order handler. Both handlers are built once per receiver
 * instance.
 */
package com.syretec.didon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.syretec.didon.domain.Requirement;
import com.syretec.didon.domain.envent.DemandResponseEvent;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;

import io.rong.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.Map;

public class PushReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();
	/** 定义广播接收的处理器 */
	private PushHandler orderPushHandler;
	private PushHandler broadcastPushHandler;

	public PushReceiver() {
		orderPushHandler = new OrderPushHandler();
		broadcastPushHandler = new OrderBroadcastPushHandler();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();// 获取透传消息
		Log.d("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));

		// 校验 userInfo的合法性
		if (UserHelp.getInstance().getUserInfo() == null) {
			return;
		}

		switch (bundle.getInt("action")) {
		// 当受到透传消息后处理数据
		case 10001:

			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String payloadData = new String(payload);
				// With a raw Map type, Gson yields nested values as maps and lists, and
				// re-serialising one with toJson gives a handler JSON for just that part.
				Type type = new TypeToken<Map>() {}.getType();
				Map map = (Map) JsonUtil.getBean(payloadData, type);

				String pushType = (String) map.get("pushType");
				if ("5".equals(pushType)) {//接收需求广播
					payloadData = JsonUtil.toJson(map.get("requirement"));
					broadcastPushHandler.process(context, pushType, payloadData);

				} else if ("6".equals(pushType)) {//反馈给发布的需求
					String temp = JsonUtil.toJson(map.get("requirement"));
					// The requirement value is a JSON string inside the payload. toJson quotes it,
					// the first getBean to Object unwraps it back into a string, and the second
					// parses that string into a Requirement.
					Requirement requirement = JsonUtil.getBean((String) JsonUtil.getBean(temp, Object.class), Requirement.class);
					EventBus.getDefault().post(new DemandResponseEvent(requirement));

				} else if ("8".equals(pushType) || "9".equals(pushType) || "10".equals(pushType)
						|| "11".equals(pushType) || "12".equals(pushType) || "13".equals(pushType)
						|| "14".equals(pushType) || "15".equals(pushType)) {
					payloadData = JsonUtil.toJson(map.get("orderInfo"));
					orderPushHandler.process(context, pushType, payloadData);
				}
			}
			break;
		default:
			break;
		}
	}
}
