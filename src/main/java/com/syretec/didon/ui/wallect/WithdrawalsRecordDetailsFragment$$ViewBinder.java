/*
 * Binds the record detail screen's list view and three text views by id, each through
 * findRequiredView and castView, so a missing id or wrong type fails at bind time with the quoted
 * field name. No listeners are attached, and unbind sets the same four fields back to null.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class WithdrawalsRecordDetailsFragment$$ViewBinder<T extends com.syretec.didon.ui.wallect.WithdrawalsRecordDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.tvCardNum, "field 'tvCardNum'");
    target.tvCardNum = (TextView) finder.castView(view, R.id.tvCardNum, "field 'tvCardNum'");
    view = (View) finder.findRequiredView(source, R.id.tvAmountPrice, "field 'tvAmountPrice'");
    target.tvAmountPrice = (TextView) finder.castView(view, R.id.tvAmountPrice, "field 'tvAmountPrice'");
    view = (View) finder.findRequiredView(source, R.id.tvCachDetailStatus, "field 'tvCachDetailStatus'");
    target.tvCachDetailStatus = (TextView) finder.castView(view, R.id.tvCachDetailStatus, "field 'tvCachDetailStatus'");
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView, after which these fields
   * must not be used.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.tvCardNum = null;
    target.tvAmountPrice = null;
    target.tvCachDetailStatus = null;
  }
}
