// Stand-in for ShareSDK (cn.sharesdk.framework): the share service's entry; the platforms it hands out share only
// while it is started (initSDK until stopSDK).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static int started;

    public static void initSDK(Context context) {
        started++;
    }

    public static void stopSDK(Context context) {
        started = Math.max(0, started - 1);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
