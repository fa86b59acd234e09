/*
 * Connects the rating screen's views to the fields of OrderScoreActivity. bind finds and casts
 * each required view by id, and routes debounced confirm clicks to target.onClick. unbind nulls
 * the four fields again.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import com.syretec.didon.R;

public class OrderScoreActivity$$ViewBinder<T extends com.syretec.didon.ui.order.OrderScoreActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scoreText, "field 'scoreText'");
        target.scoreText = finder.castView(view, R.id.scoreText, "field 'scoreText'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
        // The confirm lookup message names both the field and the onClick method, since the view
        // is cast and then given the click listener below.
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.scoreNum, "field 'scoreNum'");
        target.scoreNum = finder.castView(view, R.id.scoreNum, "field 'scoreNum'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared, and the listener attached in bind stays on the
        // confirm view.
        target.scoreText = null;
        target.ratingBar = null;
        target.confirm = null;
        target.scoreNum = null;
    }
}
