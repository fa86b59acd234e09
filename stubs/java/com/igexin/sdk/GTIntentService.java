// Stand-in for the Getui push SDK's GTIntentService: the app's push service, a Service that gets the pass-through messages PushManager hands in.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * A started Service. {@link PushManager#deliverPayload(Context, byte[])} starts the registered
 * subclass with the payload in the Intent; onStartCommand passes it to
 * {@link #onReceiveMessageData(Context, GTTransmitMessage)} with the service itself as the
 * Context. (The real SDK calls back on a thread of its own; here the call is made directly in
 * onStartCommand, on the main thread.) Under Robolectric a started service is recorded, not run:
 * the host's part is to run it, e.g.
 * {@code Robolectric.buildService(cls, shadowOf(app).getNextStartedService()).create().startCommand(0, 1)}.
 * The other callbacks are part of the type; this stand-in has no server connection, client id,
 * commands or notifications that would call them.
 */
public abstract class GTIntentService extends Service {
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.standin.payload";

    public GTIntentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
