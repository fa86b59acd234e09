// Stand-in for RongCloud IMLib's RongIMClient: an in-process chat client (connect, store and deliver messages, unread counts, blacklist).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Everything happens in this process, in memory; there is no chat server.
 *
 * Token: when a token check is set (setTokenCheck: the server that issues the tokens answers whose
 * token it is), a token it names no user for is answered with onTokenIncorrect(). Without one, the
 * user id is the token's text before the first '|' (the whole token when it has none). An empty
 * token (or one with an empty user id) is answered with onTokenIncorrect().
 *
 * Messages: one user is connected at a time. A sent private message is stored in the sender's
 * conversation with the target and, as a received message, in the target's conversation with the
 * sender (counted unread there). It is handed to the receive listener when the target is the
 * connected user: at once if it is already connected, otherwise when it connects. A message to a
 * user who has put the sender on its blacklist is refused with REJECTED_BY_BLACKLIST. Each
 * conversation keeps its messages (getLatestMessages). A message from another user, who has no
 * client in this process, comes in through sendAs (stand-in only: the start command and tests).
 *
 * Callbacks run on the main thread (posted to the main looper), except onTokenIncorrect(), which
 * runs on a new thread without a Looper: the app's handler posts its retry to the main thread.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(-1, "not connected"),
        PARAMETER_ERROR(-2, "parameter error"),
        REJECTED_BY_BLACKLIST(405, "rejected by the receiver's blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** Stand-in only: says which user a token was issued to, or null. */
    public interface TokenCheck {
        String userOf(String token);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same delivery are still to come. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile TokenCheck tokenCheck;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String currentUserId;
    private int lastMessageId;
    /** owner user id -> conversations of that user, keyed by type and target id */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** owner user id -> user ids on that user's blacklist */
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    /** owner user id + "/" + conversation key -> the conversation's messages, oldest first */
    private final Map<String, List<Message>> messages = new HashMap<>();
    /** user id -> messages received while that user was not connected */
    private final Map<String, List<Message>> undelivered = new HashMap<>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setTokenCheck(TokenCheck check) {
        tokenCheck = check;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        instance.doConnect(token, callback);
        return instance;
    }

    private void doConnect(String token, final ConnectCallback callback) {
        String userId = token == null ? "" : token.trim();
        int bar = userId.indexOf('|');
        if (bar >= 0) {
            userId = userId.substring(0, bar);
        }
        TokenCheck check = tokenCheck;
        if (check != null) {
            userId = check.userOf(token);
            userId = userId == null ? "" : userId;
        }
        if (userId.isEmpty()) {
            if (callback != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenIncorrect();
                    }
                }, "RongIMClient-connect").start();
            }
            return;
        }
        final String connectedId = userId;
        final List<Message> pending;
        synchronized (this) {
            currentUserId = connectedId;
            List<Message> list = undelivered.remove(connectedId);
            pending = list == null ? new ArrayList<Message>() : list;
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(connectedId);
                }
            });
        }
        for (int i = 0; i < pending.size(); i++) {
            deliver(pending.get(i), pending.size() - i - 1);
        }
    }

    /** The connected user's id, or null. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void logout() {
        currentUserId = null;
    }

    /**
     * Stores and delivers a message from the connected user (see the class comment). The callback
     * gets the sender's copy, with sender id, time and id filled in.
     */
    public void sendMessage(final Message message, final ResultCallback<Message> callback) {
        sendFrom(null, message, callback);
    }

    /** Stand-in only: a message sent by another user (from that user's own phone) to message's target. */
    public void sendAs(String senderId, Message message) {
        sendFrom(senderId, message, null);
    }

    private void sendFrom(String senderId, final Message message, final ResultCallback<Message> callback) {
        ErrorCode error = null;
        Message received = null;
        boolean deliverNow = false;
        synchronized (this) {
            if (senderId == null && currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (message == null || message.getTargetId() == null || message.getTargetId().isEmpty()
                    || message.getConversationType() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                String me = senderId == null ? currentUserId : senderId;
                String target = message.getTargetId();
                message.setSenderUserId(me);
                message.setSentTime(System.currentTimeMillis());
                message.setMessageId(++lastMessageId);
                store(me, message, false);
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    Set<String> targetBlacklist = blacklists.get(target);
                    if (targetBlacklist != null && targetBlacklist.contains(me)) {
                        error = ErrorCode.REJECTED_BY_BLACKLIST;
                    } else {
                        received = Message.obtain(me, message.getConversationType(), message.getContent());
                        received.setSenderUserId(me);
                        received.setSentTime(message.getSentTime());
                        received.setMessageId(++lastMessageId);
                        store(target, received, true);
                        if (target.equals(currentUserId)) {
                            deliverNow = true;
                        } else {
                            List<Message> list = undelivered.get(target);
                            if (list == null) {
                                list = new ArrayList<>();
                                undelivered.put(target, list);
                            }
                            list.add(received);
                        }
                    }
                }
            }
        }
        if (deliverNow) {
            deliver(received, 0);
        }
        if (callback == null) {
            return;
        }
        final ErrorCode result = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    /** Counts the connected user's unread messages in one conversation. */
    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        final Integer count;
        synchronized (this) {
            if (currentUserId == null) {
                count = null;
            } else {
                Conversation conversation = conversationsOf(currentUserId).get(key(type, targetId));
                count = conversation == null ? 0 : conversation.getUnreadMessageCount();
            }
        }
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (count == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(count);
                }
            }
        });
    }

    /** The connected user's messages in one conversation, oldest first, at most count of the latest. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        final List<Message> list;
        synchronized (this) {
            List<Message> all = currentUserId == null ? null : messages.get(currentUserId + "/" + key(type, targetId));
            list = currentUserId == null ? null : all == null ? new ArrayList<Message>()
                    : new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /** Marks every message of one of the connected user's conversations as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean connected;
        synchronized (this) {
            connected = currentUserId != null;
            if (connected) {
                Conversation conversation = conversationsOf(currentUserId).get(key(type, targetId));
                if (conversation != null) {
                    conversation.setUnreadMessageCount(0);
                }
            }
        }
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /** The connected user's conversations, latest first (copies). */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list;
        synchronized (this) {
            if (currentUserId == null) {
                list = null;
            } else {
                list = new ArrayList<>();
                for (Conversation c : conversationsOf(currentUserId).values()) {
                    list.add(copy(c));
                }
                Collections.sort(list, new Comparator<Conversation>() {
                    @Override
                    public int compare(Conversation a, Conversation b) {
                        return Long.compare(b.getSentTime(), a.getSentTime());
                    }
                });
            }
        }
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /** Puts userId on the connected user's blacklist: that user's messages to it are refused. */
    public void addToBlacklist(String userId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (userId == null || userId.isEmpty()) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                Set<String> set = blacklists.get(currentUserId);
                if (set == null) {
                    set = new HashSet<>();
                    blacklists.put(currentUserId, set);
                }
                set.add(userId);
            }
        }
        answer(callback, error);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (userId == null || userId.isEmpty()) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                Set<String> set = blacklists.get(currentUserId);
                if (set != null) {
                    set.remove(userId);
                }
            }
        }
        answer(callback, error);
    }

    private void answer(final OperationCallback callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private void deliver(final Message message, final int left) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) {
                    listener.onReceived(message, left);
                }
            }
        });
    }

    private void store(String owner, Message message, boolean unread) {
        Map<String, Conversation> map = conversationsOf(owner);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = map.get(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setTargetId(message.getTargetId());
            map.put(key, conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setSentTime(message.getSentTime());
        List<Message> list = messages.get(owner + "/" + key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(owner + "/" + key, list);
        }
        list.add(message);
        if (unread) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    private Map<String, Conversation> conversationsOf(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "" : type.getName()) + "/" + targetId;
    }

    private static Conversation copy(Conversation c) {
        Conversation copy = new Conversation();
        copy.setConversationType(c.getConversationType());
        copy.setTargetId(c.getTargetId());
        copy.setLatestMessage(c.getLatestMessage());
        copy.setSentTime(c.getSentTime());
        copy.setUnreadMessageCount(c.getUnreadMessageCount());
        return copy;
    }
}
