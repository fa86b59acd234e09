/*
 * Connects a ViewPagerActivity to its inflated layout. bind finds the pager, indicator, space and
 * item-indicator views by id and casts each into the matching activity field. It also sends clicks
 * on the pager, space and item-indicator views to the activity's onClick. unbind clears those four
 * fields so the activity stops holding the views.
 */
package com.syretec.didon.ui.ms;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;
import com.syretec.didon.view.CustomIndicator;

public class ViewPagerActivity$$ViewBinder<T extends com.syretec.didon.ui.ms.ViewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field and method in the error raised when this id is
    // missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager' and method 'onClick'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator gets a field but no click listener, unlike the other three views.
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CustomIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = (View) finder.findRequiredView(source, R.id.space, "field 'space' and method 'onClick'");
    target.space = (LinearLayout) finder.castView(view, R.id.space, "field 'space'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.item_indicator, "field 'mItemIndicator' and method 'onClick'");
    target.mItemIndicator = (LinearLayout) finder.castView(view, R.id.item_indicator, "field 'mItemIndicator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Runs when the binding is released, so later code in the activity must not assume these
    // fields are set.
    target.mViewPager = null;
    target.mIndicator = null;
    target.space = null;
    target.mItemIndicator = null;
  }
}
