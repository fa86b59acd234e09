/*
 * Holds the parameter keys of the license request map, and the fallback values that
 * LicenseImpl.checkLicenseTask passes alongside each key. The keys double as the JSON field names
 * of the request body.
 */
package com.duanqu.qupai.license;

import java.util.UUID;

public class LicenseConfig {
    // 全部参数
    public static String SDKVERSIONCODE = "sdkVersionCode";
    public static String SDKVERSION = "sdkVersion";
    public static String PLATFORM = "platform";
    public static String PACKAGENAME = "packageName";
    public static String SIGNATURE = "signature";
    public static String NONCE = "nonce";
    public static String SIGN = "sign";
    public static String TIME = "time";

    //默认参数
    public static int DEFAULT_SDKVERSIONCODE = 1;
    public static String DEFAULT_SDKVERSION = "android/1.0.0";
    public static int DEFAULT_PLATFORM = 0;
    /**
     * Evaluated once, when the class is initialised, so every request that falls back to this
     * default in one process reuses the same seconds value; DEFAULT_NONCE below is fixed the same
     * way.
     */
    public static long DEFAULT_TIME = System.currentTimeMillis()/1000;
    public static String DEFAULT_SIGNATURE = "fd9y922lfkh8239s98829fh389sf";
    public static String DEFAULT_PACKAGENAME = "com.qupaicloud.paas.duanqu";
    public static String DEFAULT_NONCE = UUID.randomUUID().toString();
}
