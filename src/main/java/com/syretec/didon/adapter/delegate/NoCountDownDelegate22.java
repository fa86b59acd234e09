package com.syretec.didon.adapter.delegate;

import android.app.Activity;

/**
 * The on-sale / sold-out row of the nearby commodity list: as NoCountDownDelegate, without the
 * coupon ratio (the nearby detail page has none either).
 */
public class NoCountDownDelegate22 extends NoCountDownDelegate {

    public NoCountDownDelegate22(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean showCoupon() {
        return false;
    }
}
