/*
 * Binds CouponSelectFragment's description text, coupon amount text and two checkboxes by id. Taps
 * on the description, both checkboxes and the close button are all sent to its onViewClicked. The
 * close button gets a listener but no field, so unbind clears only four fields.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class CouponSelectFragment$$ViewBinder<T extends CouponSelectFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View   view;
        // The description view works as a tappable link, so it gets both a field and a listener.
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onViewClicked'");
        target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The coupon amount text is bound without a listener, so tapping it does nothing.
        target.tvCouponDesc = finder.castView((View) finder.findRequiredView(source, R.id.tvCouponDesc, "field 'tvCouponDesc'"), R.id.tvCouponDesc, "field 'tvCouponDesc'");
        view = finder.findRequiredView(source, R.id.cbCoupon, "field 'cbCoupon' and method 'onViewClicked'");
        target.cbCoupon = finder.castView(view, R.id.cbCoupon, "field 'cbCoupon'");
        // Each listener is debounced, so rapid repeat taps are dropped before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cbNoCoupon, "field 'cbNoCoupon' and method 'onViewClicked'");
        target.cbNoCoupon = finder.castView(view, R.id.cbNoCoupon, "field 'cbNoCoupon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked tells the four views apart by id, so one method serves all of
                // them.
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // btnClose has no field, so there is nothing to clear for it.
        target.tvDesc = null;
        target.tvCouponDesc = null;
        target.cbCoupon = null;
        target.cbNoCoupon = null;
    }
}
