/*
 * Connects HomeListFragment's fields to its layout. bind finds each required view by id, casts it
 * to the field's type and assigns it, and sends clicks on the city label and the sort icon to the
 * fragment's onClick. unbind clears the same four fields.
 */
package com.syretec.didon.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class HomeListFragment$$ViewBinder<T extends HomeListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, if the id is not in the layout, so all
    // four views must be present.
    view = finder.findRequiredView(source, R.id.slidingTabView, "field 'slidingTabView'");
    target.slidingTabView = finder.castView(view, R.id.slidingTabView, "field 'slidingTabView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    // The debouncing listener ignores extra clicks that arrive before the first is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_sort, "field 'service_sort' and method 'onClick'");
    target.service_sort = finder.castView(view, R.id.service_sort, "field 'service_sort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the old views be collected after the fragment's view is
    // destroyed.
    target.slidingTabView = null;
    target.viewPager = null;
    target.tvCity = null;
    target.service_sort = null;
  }
}
