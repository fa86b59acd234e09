/*
 * Binds the three check boxes of the notice settings layout to the fragment's fields by id, and
 * clears those fields again when the view goes away.
 */
package com.syretec.didon.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class SettingNoticeFragment$$ViewBinder<T extends SettingNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required and cast to the field's type, so a missing or wrong id makes bind fail
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.cbNotify, "field 'cbNotify'");
    target.cbNotify = finder.castView(view, R.id.cbNotify, "field 'cbNotify'");
    view = finder.findRequiredView(source, R.id.cbSound, "field 'cbSound'");
    target.cbSound = finder.castView(view, R.id.cbSound, "field 'cbSound'");
    view = finder.findRequiredView(source, R.id.cbBB, "field 'cbBB'");
    target.cbBB = finder.castView(view, R.id.cbBB, "field 'cbBB'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views and their listeners stay with the layout.
    target.cbNotify = null;
    target.cbSound = null;
    target.cbBB = null;
  }
}
