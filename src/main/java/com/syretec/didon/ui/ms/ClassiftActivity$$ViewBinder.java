/*
 * Wires ClassiftActivity's four view fields to their layout ids for ButterKnife. bind looks up
 * each view as required and casts it to its field's type, and unbind sets all four fields back to
 * null.
 */
package com.syretec.didon.ui.ms;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class ClassiftActivity$$ViewBinder<T extends ClassiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife uses in its error when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.classift_tablayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.classift_tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.classift_viewpage, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.classift_viewpage, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'onDatalayout'");
    target.onDatalayout = (RelativeLayout) finder.castView(view, R.id.layout_noData, "field 'onDatalayout'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
  }

  /**
   * Clearing the fields drops the activity's references to views from the layout that is being
   * unbound.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.onDatalayout = null;
    target.tvDesc = null;
  }
}
