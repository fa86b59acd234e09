// Stand-in for RongCloud IMKit's RongIM: connect, current user, user-info cache, send listener and conversation entry points, over the in-process RongIMClient.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * How the user id is carried in the token, and how messages are stored and delivered: see
 * RongIMClient.
 *
 * startPrivateChat / startCustomerServiceChat open the conversation screen as the kit does: an
 * ACTION_VIEW intent with the URI rong://<package>/conversation/<type name>?targetId=..&title=..,
 * which the app's manifest routes to its own activity (whose layout holds ConversationFragment).
 * The title is kept as the target's display name when no UserInfo for it is cached yet.
 *
 * Messages received while connected go through IMKit first: an attached sender UserInfo is cached,
 * the message is posted on RongContext's event bus, then it is handed to the listener set with
 * setOnReceiveMessageListener.
 */
public class RongIM {

    public interface OnSendMessageListener {
        /** Called before sending; returning null cancels the message. */
        Message onSend(Message message);

        /** Called after sending; errorCode is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN,
        REJECTED_BY_BLACKLIST
    }

    private static final RongIM instance = new RongIM();
    private static volatile RongIMClient.OnReceiveMessageListener appReceiveListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private volatile OnSendMessageListener sendMessageListener;
    private volatile boolean messageAttachedUserInfo;
    private volatile UserInfo currentUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Sets up IMKit: from here on received messages pass through IMKit (see the class comment). */
    public static void init(Context context) {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return instance.onReceived(message, left);
            }
        });
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        init(null);
        return RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appReceiveListener = listener;
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        currentUserInfo = null;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** When on, every sent message carries the current UserInfo to the receiver. */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The cached UserInfo of a user, or null. */
    public UserInfo getUserInfoFromCache(String userId) {
        synchronized (userInfoCache) {
            return userInfoCache.get(userId);
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        openConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        openConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customServiceId, title);
    }

    private void openConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            synchronized (userInfoCache) {
                if (!userInfoCache.containsKey(targetId)) {
                    userInfoCache.put(targetId, new UserInfo(targetId, title, null));
                }
            }
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName()).appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends a message from the connected user: runs the send listener's onSend, sends what it
     * returns (nothing when it returns null), then runs onSent and the callback on the main thread.
     */
    public void sendMessage(Message message, final RongIMClient.ResultCallback<Message> callback) {
        final OnSendMessageListener listener = sendMessageListener;
        final Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) {
            return;
        }
        UserInfo me = currentUserInfo;
        if (messageAttachedUserInfo && me != null && toSend.getContent() != null) {
            toSend.getContent().setUserInfo(me);
        }
        RongIMClient.getInstance().sendMessage(toSend, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                if (listener != null) {
                    listener.onSent(sent, null);
                }
                RongContext.getInstance().getEventBus().post(sent);
                if (callback != null) {
                    callback.onSuccess(sent);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (listener != null) {
                    listener.onSent(toSend, errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                            ? SentMessageErrorCode.REJECTED_BY_BLACKLIST : SentMessageErrorCode.UNKNOWN);
                }
                if (toSend.getSenderUserId() != null) {
                    // stored on the sender's side even though it did not reach the receiver
                    RongContext.getInstance().getEventBus().post(toSend);
                }
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    private boolean onReceived(Message message, int left) {
        if (message.getContent() != null) {
            refreshUserInfoCache(message.getContent().getUserInfo());
        }
        RongContext.getInstance().getEventBus().post(message);
        RongIMClient.OnReceiveMessageListener listener = appReceiveListener;
        return listener != null && listener.onReceived(message, left);
    }
}
