/*
 * On each Rong push arrival, posts a notification that opens JieDanActivity with the message extra
 * under "data", and toasts that extra.
 */
package com.syretec.didon.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.util.NotificationUtil;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class NotificationReceiver extends PushMessageReceiver {

	@Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {
        Intent intent = new Intent(context, JieDanActivity.class);
        // The flag allows the activity to start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", message.getExtra());
        NotificationUtil notificationUtil = new NotificationUtil(context);
        notificationUtil.notifyMessage("您有消息", "近帮", "新消息", intent);
        Toast.makeText(context, message.getExtra(), Toast.LENGTH_SHORT).show();
        return false;
    }
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        return false;
    }

}
