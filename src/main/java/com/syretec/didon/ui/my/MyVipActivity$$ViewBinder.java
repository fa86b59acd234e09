/*
 * Butter Knife view binder for MyVipActivity that stores the sliding tab view and the money label
 * from the activity's layout into its fields, and clears both on unbind.
 */
package com.syretec.didon.ui.my;

import butterknife.ButterKnife;

import com.syretec.didon.R;

// Generated code from Butter Knife. Do not modify!
public class MyVipActivity$$ViewBinder<T extends com.syretec.didon.ui.my.MyVipActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, so the lookup fails at once if either is missing from activity_my_vip.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.slidingTabView = finder.castView(finder.findRequiredView(source, R.id.slidingTabView, "field 'slidingTabView'"), R.id.slidingTabView, "field 'slidingTabView'");
    target.tvBangBangMoney = finder.castView(finder.findRequiredView(source, R.id.tvBangBangMoney, "field 'tvBangBangMoney'"), R.id.tvBangBangMoney, "field 'tvBangBangMoney'");
  }

  /**
   * Nulls the two fields so the activity no longer references the views.
   */
  @Override public void unbind(T target) {
    target.slidingTabView = null;
    target.tvBangBangMoney = null;
  }
}
