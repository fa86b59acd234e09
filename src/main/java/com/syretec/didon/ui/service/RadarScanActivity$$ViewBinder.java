/*
 * Connects RadarScanActivity's frameLayout, mcHead and rippView fields to views in its layout. It
 * also routes clicks on the back button and on the finish view to the activity's onClick. unbind
 * clears only the three fields; the click listeners set here stay on their views.
 */
package com.syretec.didon.ui.service;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;
import com.syretec.didon.view.RippleView;

public class RadarScanActivity$$ViewBinder<T extends RadarScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    view = finder.findRequiredView(source, R.id.rippView, "field 'rippView'");
    target.rippView = finder.castView(view, R.id.rippView, "field 'rippView'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'onClick'");
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The finish view shares onClick with the back button, where both ids lead to finish and its
    // confirmation dialog.
    view = finder.findRequiredView(source, R.id.finish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared.
    target.frameLayout = null;
    target.mcHead = null;
    target.rippView = null;
  }
}
