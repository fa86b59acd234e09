// Stand-in for the Getui SDK's com.igexin.push.util.f: the device id the push client keeps (c reads
// it, e makes a new one) and the time it was last saved (a).
package com.igexin.push.util;

import java.util.UUID;

public class f {
    private static String deviceId;
    private static long savedAt;

    public static synchronized void a() {
        savedAt = System.currentTimeMillis();
    }

    public static synchronized String c() {
        return deviceId;
    }

    public static synchronized void e() {
        deviceId = UUID.randomUUID().toString().replace("-", "");
    }
}
