/*
 * Binds eleven settings-screen views to SettingFragment fields. For the nine clickable items and
 * the logout button, it also attaches a listener that forwards to the fragment's single onClick,
 * which then tells the source apart by view id. tvVersion and tvCache are bound as fields only.
 * unbind nulls every field but leaves the listeners on the views.
 */
package com.syretec.didon.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description mentions both the field and the method, so a missing view is reported
    // against both.
    view = finder.findRequiredView(source, R.id.itemProblem, "field 'itemProblem' and method 'onClick'");
    target.itemProblem = finder.castView(view, R.id.itemProblem, "field 'itemProblem'");
    // Butter Knife's debouncing listener ignores further clicks on any debounced view until it
    // re-enables on the next main-thread pass, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The listener captures target, which is why the parameter is final.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemJieDan, "field 'itemJieDan' and method 'onClick'");
    target.itemJieDan = finder.castView(view, R.id.itemJieDan, "field 'itemJieDan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemNotice, "field 'itemNotice' and method 'onClick'");
    target.itemNotice = finder.castView(view, R.id.itemNotice, "field 'itemNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemAdvice, "field 'itemAdvice' and method 'onClick'");
    target.itemAdvice = finder.castView(view, R.id.itemAdvice, "field 'itemAdvice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemAbout, "field 'itemAbout' and method 'onClick'");
    target.itemAbout = finder.castView(view, R.id.itemAbout, "field 'itemAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemContract, "field 'itemContract' and method 'onClick'");
    target.itemContract = finder.castView(view, R.id.itemContract, "field 'itemContract'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version label only displays text, so it gets no listener.
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    // This item forwards to onClick like the others; in SettingFragment it reaches the default
    // case.
    view = finder.findRequiredView(source, R.id.itemUpdate, "field 'itemUpdate' and method 'onClick'");
    target.itemUpdate = finder.castView(view, R.id.itemUpdate, "field 'itemUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itemClearCache, "field 'itemClearCache' and method 'onClick'");
    target.itemClearCache = finder.castView(view, R.id.itemClearCache, "field 'itemClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btnLogout, "field 'btnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cache-size label is bound last and only as a field.
    view = finder.findRequiredView(source, R.id.tvCache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tvCache, "field 'tvCache'");
  }

  /**
   * Clearing the fields drops the fragment's references to the views when the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.itemProblem = null;
    target.itemJieDan = null;
    target.itemNotice = null;
    target.itemAdvice = null;
    target.itemAbout = null;
    target.itemContract = null;
    target.tvVersion = null;
    target.itemUpdate = null;
    target.itemClearCache = null;
    target.btnLogout = null;
    target.tvCache = null;
  }
}
