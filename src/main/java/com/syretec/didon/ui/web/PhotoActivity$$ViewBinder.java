/*
 * Wires up the photo viewer. The title text and view pager fields are found by id and cast, and
 * the back button gets a debounced click listener that forwards to the activity's onClick. unbind
 * clears the two fields but leaves the listener on the button.
 */
package com.syretec.didon.ui.web;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBarTitle, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.actionBarTitle, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.viewPage, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPage, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvNumber = null;
    target.mViewPager = null;
  }
}
