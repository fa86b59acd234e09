/*
 * Looks up the two views the category screen needs by resource id and stores them in the
 * activity's fields, and unbind sets both fields back to null so the activity stops holding the
 * views.
 */
package com.syretec.didon.ui.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class ServiceCategoryActivity$$ViewBinder<T extends ServiceCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error Butter Knife raises when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.lvCategoryParent, "field 'lvCategoryParent'");
    target.lvCategoryParent = finder.castView(view, R.id.lvCategoryParent, "field 'lvCategoryParent'");
    view = finder.findRequiredView(source, R.id.rvCategoryChildren, "field 'rvCategoryChildren'");
    target.rvCategoryChildren = finder.castView(view, R.id.rvCategoryChildren, "field 'rvCategoryChildren'");
  }

  @Override public void unbind(T target) {
    target.lvCategoryParent = null;
    target.rvCategoryChildren = null;
  }
}
