/*
 * Single lazily created listener that posts a RongMessageCountEvent with the target id before each
 * outgoing message, then returns the same message object.
 */
package com.syretec.didon.receiver;

import com.syretec.didon.domain.envent.RongMessageCountEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

public class RongIMSendMessageListener implements RongIM.OnSendMessageListener {
    static RongIMSendMessageListener mRongIMSendMessageListener;
    private RongIMSendMessageListener(){

    }

    public static RongIMSendMessageListener getInstance(){
        // Created on the first call; the private constructor leaves getInstance as the only way to
        // obtain an instance.
        if(mRongIMSendMessageListener == null ){
            mRongIMSendMessageListener = new RongIMSendMessageListener();
        }
        return mRongIMSendMessageListener;
    }
    @Override
    public Message onSend(Message message) {
        EventBus.getDefault().post(new RongMessageCountEvent(message.getTargetId()));
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }
}
