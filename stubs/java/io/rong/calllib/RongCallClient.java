// Stand-in for RongCloud CallLib's RongCallClient: keeps the running call (audio and video are a
// device feature: nothing is captured or sent) and hangs it up.
package io.rong.calllib;

import android.os.Handler;
import android.os.Looper;

public class RongCallClient {

    /** Told when the running call ends. */
    public interface CallEndListener {
        void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason);
    }

    private static final RongCallClient instance = new RongCallClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RongCallSession current;
    private CallEndListener listener;

    private RongCallClient() {
    }

    public static RongCallClient getInstance() {
        return instance;
    }

    /** Stand-in only (the call screen's part): the call that is running now, and who hears of its end. */
    public synchronized void setCurrentCall(RongCallSession session, CallEndListener endListener) {
        current = session;
        listener = endListener;
    }

    /** Stand-in only: the running call, or null. */
    public synchronized RongCallSession getCurrentCall() {
        return current;
    }

    /** Hangs up the running call if callId names it; its screen hears of the end on the main thread. */
    public void hangUpCall(String callId) {
        final RongCallSession ended;
        final CallEndListener told;
        synchronized (this) {
            if (current == null || callId == null || !callId.equals(current.getCallId())) {
                return;
            }
            ended = current;
            told = listener;
            current = null;
            listener = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                told.onCallDisconnected(ended, RongCallCommon.CallDisconnectedReason.HANGUP);
            }
        });
    }
}
