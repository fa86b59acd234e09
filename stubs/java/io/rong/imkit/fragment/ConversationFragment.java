// Stand-in for RongCloud IMKit's ConversationFragment: one conversation's stored messages in a plain
// ListView and a text box with a send button, built in code.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * The conversation is the one the hosting activity was opened for (the URI RongIM builds:
 * .../conversation/<type name>?targetId=..). Each row reads "我：text" for the connected user's
 * messages and "<sender's name>：text" for the others. While shown, the conversation counts as
 * read. Sending goes through RongIM (its send listener runs). The list is reloaded whenever a
 * message is stored (RongContext's event bus).
 */
public class ConversationFragment extends Fragment {
    /**
     * Only the latest 100 messages are loaded here, whereas IMKit's conversation fragment loads
     * older history page by page as the user scrolls up.
     */
    private static final int SHOWN = 100;

    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType each : Conversation.ConversationType.values()) {
                if (each.getName().equals(uri.getLastPathSegment())) {
                    type = each;
                }
            }
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("输入消息");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RongContext.getInstance().getEventBus().register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    /** A message was stored (sent or received). */
    public void onEventMainThread(Message message) {
        if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId) && isResumed()) {
            reload();
        }
    }

    private void send() {
        String text = input.getText().toString();
        if (type == null || TextUtils.isEmpty(targetId) || text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null);
    }

    private void reload() {
        if (type == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        RongIMClient.getInstance().getLatestMessages(type, targetId, SHOWN, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                adapter.clear();
                for (Message message : messages) {
                    // Every non-text message shows as the same placeholder in this stub, while
                    // IMKit draws images, voice and other message types with their own item views.
                    adapter.add(senderName(message) + "：" + (message.getContent() instanceof TextMessage
                            ? ((TextMessage) message.getContent()).getContent() : "[消息]"));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.clear();
            }
        });
    }

    private String senderName(Message message) {
        if (!TextUtils.equals(message.getSenderUserId(), targetId)) {
            return "我";
        }
        UserInfo info = RongIM.getInstance().getUserInfoFromCache(message.getSenderUserId());
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : message.getSenderUserId();
    }
}
