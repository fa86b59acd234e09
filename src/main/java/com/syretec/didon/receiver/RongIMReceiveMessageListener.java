/*
 * For each incoming Rong IM message, posts a RongMessageCountEvent carrying the sender's user id
 * on the event bus.
 */
package com.syretec.didon.receiver;

import android.util.Log;

import com.syretec.didon.domain.envent.RongMessageCountEvent;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class RongIMReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        Log.e("消息","asfasdf");
        EventBus.getDefault().post(new RongMessageCountEvent(message.getSenderUserId()));
        return false;
    }
}
