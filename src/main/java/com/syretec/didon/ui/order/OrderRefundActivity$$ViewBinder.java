/*
 * Connects the refund screen's views to the fields of OrderRefundActivity. bind looks up each
 * required view by id in source, casts it into the matching field of the target, and sends
 * debounced clicks on the confirm button to target.onClick. unbind clears the same four fields.
 * bind has to run before the activity reads any of these fields.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import com.syretec.didon.R;

public class OrderRefundActivity$$ViewBinder<T extends com.syretec.didon.ui.order.OrderRefundActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.applyCancelReason, "field 'applyCancelReason'");
        target.applyCancelReason = finder.castView(view, R.id.applyCancelReason, "field 'applyCancelReason'");
        // The confirm view stays in view after the cast, so the click listener is attached to that
        // same button before view is reused for agree.
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on confirm sends at most
        // one refund request.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
        target.agree = finder.castView(view, R.id.agree, "field 'agree'");
        view = finder.findRequiredView(source, R.id.refuse, "field 'refuse'");
        target.refuse = finder.castView(view, R.id.refuse, "field 'refuse'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared, and the listener stays on the confirm view.
        target.applyCancelReason = null;
        target.confirm = null;
        target.agree = null;
        target.refuse = null;
    }
}
