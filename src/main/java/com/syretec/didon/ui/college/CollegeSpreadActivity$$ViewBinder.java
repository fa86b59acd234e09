/*
 * ButterKnife-style binder that fills CollegeSpreadActivity's empty-state views. bind looks up
 * each required view by id and casts it into the activity's field. unbind clears the same two
 * fields so the activity no longer holds those views.
 */
package com.syretec.didon.ui.college;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class CollegeSpreadActivity$$ViewBinder<T extends CollegeSpreadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_noData, "field 'noDataLayout'");
        target.noDataLayout = finder.castView(view, R.id.layout_noData, "field 'noDataLayout'");
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    }

    @Override
    public void unbind(T target) {
        target.noDataLayout = null;
        target.tvDesc = null;
    }
}
