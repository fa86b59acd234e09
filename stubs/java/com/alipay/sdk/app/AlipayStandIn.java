// Stand-in-only control of the plain Alipay stand-in (no such class in the Alipay SDK; nothing in the app calls it): lets a test choose the answer to the next payment.
package com.alipay.sdk.app;

/**
 * PayTask answers every payment with "6001" (user cancelled). A test that wants another answer
 * ("9000" paid, "8000" pending, "4000" failed) calls {@link #setNextResultStatus(String)} before
 * the app pays; it is used for the next payment only.
 */
public final class AlipayStandIn {
    private static String sNext;

    private AlipayStandIn() {
    }

    public static synchronized void setNextResultStatus(String resultStatus) {
        sNext = resultStatus;
    }

    static synchronized String takeNextResultStatus() {
        String status = sNext != null ? sNext : "6001";
        sNext = null;
        return status;
    }
}
