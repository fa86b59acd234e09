/*
 * Butter Knife view binder for RedPakageActivity. bind looks up the close, money, wytg and
 * readMyRecode views, stores them in the activity's package-visible fields, and routes clicks on
 * close, wytg and readMyRecode to the activity's OnClick. unbind only nulls the four fields and
 * leaves the listeners on the views.
 */
package com.syretec.didon.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class RedPakageActivity$$ViewBinder<T extends RedPakageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing, so
    // the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'OnClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.wytg, "field 'wytg' and method 'OnClick'");
    target.wytg = finder.castView(view, R.id.wytg, "field 'wytg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.readMyRecode, "field 'readMyRecode' and method 'OnClick'");
    target.readMyRecode = finder.castView(view, R.id.readMyRecode, "field 'readMyRecode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.close = null;
    target.money = null;
    target.wytg = null;
    target.readMyRecode = null;
  }
}
