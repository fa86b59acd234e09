package com.syretec.didon.adapter.delegate;

import android.app.Activity;

/**
 * The not-started row of the nearby commodity list: as CountDownDelegate, without the coupon
 * ratio (the nearby detail page has none either).
 */
public class CountDownDelegate11 extends CountDownDelegate {

    public CountDownDelegate11(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean showCoupon() {
        return false;
    }
}
