/*
 * Binds the login base-info fragment's views from a layout source into its fields by id. Clicks on
 * the head image, city text and OK button all go to the fragment's single onClick. unbind clears
 * the same ten fields, so the fragment holds no view references after teardown.
 */
package com.syretec.didon.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class SetMyBaseInfoFragment$$ViewBinder<T extends SetMyBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every view
    // listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead' and method 'onClick'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    // The debouncing listener lets a burst of quick taps reach onClick once, so a double tap does
    // not open a picker or start an upload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click method are only looked up and cast to the field's type; no listener is
    // attached to them.
    target.tvId = finder.castView(finder.findRequiredView(source, R.id.tvId, "field 'tvId'"), R.id.tvId, "field 'tvId'");
    target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    target.tvNameNumber = finder.castView(finder.findRequiredView(source, R.id.tvNameNumber, "field 'tvNameNumber'"), R.id.tvNameNumber, "field 'tvNameNumber'");
    target.rbMan = finder.castView(finder.findRequiredView(source, R.id.rbMan, "field 'rbMan'"), R.id.rbMan, "field 'rbMan'");
    target.rbWoman = finder.castView(finder.findRequiredView(source, R.id.rbWoman, "field 'rbWoman'"), R.id.rbWoman, "field 'rbWoman'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'"), R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'gridView'"), R.id.gridView, "field 'gridView'");
  }

  @Override
  public void unbind(T target) {
    // The fragment calls ButterKnife.unbind in onDestroyView, so these fields are null from then
    // until the next bind.
    target.mcHead = null;
    target.tvId = null;
    target.etName = null;
    target.tvNameNumber = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.tvCity = null;
    target.tvPhoneNumber = null;
    target.btnOk = null;
    target.gridView = null;
  }
}
