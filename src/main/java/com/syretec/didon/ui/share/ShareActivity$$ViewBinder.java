/*
 * Binds the share list RecyclerView and the no-data layout of ShareActivity to its fields, and
 * sets both fields to null in unbind.
 */
package com.syretec.didon.ui.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout without either id makes bind fail naming the field.
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.layout_noData, "field 'layout_noData'");
    target.layout_noData = finder.castView(view, R.id.layout_noData, "field 'layout_noData'");
  }

  @Override
  public void unbind(T target) {
    target.rvList = null;
    target.layout_noData = null;
  }
}
