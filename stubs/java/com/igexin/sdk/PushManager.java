// Stand-in for the Getui push SDK's PushManager: in-process push (no Getui server): keeps the registered push service and the bound alias, and hands pass-through payloads to that service.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Push payloads come in through {@link #deliverPayload(Context, byte[])} (to this device) or
 * {@link #deliverPayload(Context, String, byte[])} (to an alias, as a server pushing to a user
 * would: it arrives only while this device is bound to that alias). These two are stand-in-only
 * entry points for the start command and the tests; nothing in the app calls them.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push client. In-process there is no connection to open; the app's push service is named by registerPushIntentService. */
    public void initialize(Context context) {
    }

    /** Names the app's service (declared in its manifest) that gets the pass-through messages. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** Binds this device to an alias (the app uses the user id); replaces an earlier one. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.length() == 0) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** Unbinds the alias if this device is bound to it (isSelf: only for this device, the one device there is here). */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /** Stand-in only: the alias this device is bound to, or null. */
    public synchronized String getBoundAlias() {
        return alias;
    }

    /** Stand-in only: a pass-through message to this device. See {@link #deliverPayload(Context, String, byte[])}. */
    public boolean deliverPayload(Context context, byte[] payload) {
        return deliverPayload(context, null, payload);
    }

    /**
     * Stand-in only: a pass-through message pushed to {@code toAlias} (null: to this device
     * whatever its alias). It is handed to the registered GTIntentService by starting it with
     * the payload (see GTIntentService). Returns false, delivering nothing, when the message is
     * for another alias, no service was registered, or the manifest does not declare it.
     */
    public boolean deliverPayload(Context context, String toAlias, byte[] payload) {
        Class<? extends GTIntentService> serviceClass;
        synchronized (this) {
            if (toAlias != null && !toAlias.equals(alias)) {
                return false;
            }
            serviceClass = intentServiceClass;
        }
        if (serviceClass == null) {
            return false;
        }
        ComponentName component = new ComponentName(context, serviceClass);
        try {
            context.getPackageManager().getServiceInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
        context.startService(intent);
        return true;
    }
}
