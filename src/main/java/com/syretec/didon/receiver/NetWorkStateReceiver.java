package com.syretec.didon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells every registered listener that the
 * network changed.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public static final List<netEventHandler> mListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A copy, so a listener may add or remove listeners while being told.
        List<netEventHandler> listeners = new ArrayList<>(mListeners);
        for (netEventHandler listener : listeners) {
            listener.onNetChange();
        }
    }

    public interface netEventHandler {
        void onNetChange();
    }
}
