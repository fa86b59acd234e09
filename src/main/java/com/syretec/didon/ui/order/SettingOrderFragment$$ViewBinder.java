/*
 * Binds SettingOrderFragment's two checkboxes by id inside the fragment's inflated view, and
 * clears both fields on unbind, which the fragment calls from onDestroyView.
 */
package com.syretec.didon.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SettingOrderFragment$$ViewBinder<T extends SettingOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbOrderNotify, "field 'cbOrderNotify'");
    target.cbOrderNotify = finder.castView(view, R.id.cbOrderNotify, "field 'cbOrderNotify'");
    view = finder.findRequiredView(source, R.id.cbSL, "field 'cbSL'");
    target.cbSL = finder.castView(view, R.id.cbSL, "field 'cbSL'");
  }

  @Override public void unbind(T target) {
    target.cbOrderNotify = null;
    target.cbSL = null;
  }
}
