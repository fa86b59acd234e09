/*
 * Binds FragmentTwoActivity's four view fields. bind finds each view by id in source, casts it to
 * the field's type and assigns it, and unbind clears the same fields. Every lookup is required, so
 * a layout missing one of these ids fails at bind time, with the quoted field name in the error.
 */
package com.syretec.didon.ui.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class FragmentTwoActivity$$ViewBinder<T extends com.syretec.didon.ui.base.FragmentTwoActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.viewPage = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'"), R.id.viewPage, "field 'viewPage'"));
    target.rb1 = ((RadioButton)finder.castView((View)finder.findRequiredView(source, R.id.rb1, "field 'rb1'"), R.id.rb1, "field 'rb1'"));
    target.rb2 = ((RadioButton)finder.castView((View)finder.findRequiredView(source, R.id.rb2, "field 'rb2'"), R.id.rb2, "field 'rb2'"));
    target.radioGroup = ((RadioGroup)finder.castView((View)finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'"));
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.viewPage = null;
    target.rb1 = null;
    target.rb2 = null;
    target.radioGroup = null;
  }
}
