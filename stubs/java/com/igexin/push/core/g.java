// Stand-in for the Getui SDK's com.igexin.push.core.g: the push client's runtime values (client id,
// device and config values), as the tasks in com.igexin.push.core.c read them.
package com.igexin.push.core;

public class g {
    public static String A;
    public static String B;
    public static String C;
    public static String N;
    public static String u;
    public static String z;
    public static long H;
    public static long I;
    public static long K;
    public static long L;
    public static long M;
    public static long O;
    public static long P;
    public static long R;
    public static long T;
    public static long t;
    public static long aw;
}
