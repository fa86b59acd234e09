/*
 * Receives Getui push callbacks, but acts only on pass-through messages. A non-empty payload is
 * turned into text and rebroadcast under SERVICE_ACTION_GETUI to MyGetuiReceiver in this app's
 * package, with the text under GETUI_BUNDEL_KEY. The other callbacks do nothing.
 */
package com.syretec.didon.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/** 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest 中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 */

public class MyGTIntentService extends GTIntentService {

	/**
	 * Both constants are shared with MyGetuiReceiver, which reads the message back under
	 * GETUI_BUNDEL_KEY.
	 */
	public static final String	SERVICE_ACTION_GETUI	= "com.syretec.didon.receiver.action.getui";			
	public static final String	GETUI_BUNDEL_KEY		= "getuiMessage";

	public MyGTIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	/** 处理透传消息 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte payload[] = msg.getPayload();
		// A null or zero-length payload is dropped without a broadcast.
		if (payload != null && payload.length > 0) {
			// Decodes with the platform default charset.
			String message = new String(payload);
			// 处理透传消息 进行页面跳转或相关

			Intent intent = new Intent(SERVICE_ACTION_GETUI);
			// The explicit component sends the broadcast only to MyGetuiReceiver.
			intent.setComponent(new ComponentName(context.getPackageName(),"com.syretec.didon.receiver.MyGetuiReceiver"));
			// Includes packages in the stopped state, so the receiver is still matched.
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.putExtra(GETUI_BUNDEL_KEY, message);

            sendBroadcast(intent);

			Log.d("messageDataGeTui ---- ", "" + message);
		}
	}

	/** 接收 cid */
	@Override
	public void onReceiveClientId(Context context, String clientid) {

	}

	/** cid 离线上线通知 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	/** 各种事件处理回执 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		// 通知到达
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		// 通知点击
	}

}
