/*
 * Classifies the device's current connection into one of three codes by asking the connectivity
 * service for the active network.
 */
package com.syretec.didon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetUtil {
    /** No connection. */
    public static final int NETWORK_NONE = 0;
    /** Connected over Wi-Fi. */
    public static final int NETWORK_WIFI = 1;
    /** Connected over another network (mobile data, ethernet...). */
    public static final int NETWORK_OTHER = 2;

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but is still connecting, both count as no
        // connection.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Mobile data, ethernet and every other non-Wi-Fi type all collapse into NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
    }
}
