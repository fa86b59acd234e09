/*
 * Shared constants: three app identifier strings and integer result codes for recharge, payment
 * and orders. RECHARGE_SUCCESS and SDK_PAY_FLAG both equal 1, so one switch cannot tell them
 * apart.
 */
package com.syretec.didon.app;

public class PayConstants {
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

    public final static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public final static String WX_LOGIN_APP_ID = "YOUR_WX_LOGIN_APP_ID";
    public final static int RECHARGE_SUCCESS = 1;
    public final static int COUPON_RECHARGE_SUCCESS1 = 2;
    public final static int COUPON_RECHARGE_SUCCESS2 = 3;

    public final static int SDK_PAY_FLAG = 1;

    public final static int ORDER_PAY_SUCCESS = 101;

}
