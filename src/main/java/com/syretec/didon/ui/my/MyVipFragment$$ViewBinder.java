/*
 * Extends the parent binder with one view: bind lets the parent bind first and then looks up
 * tvBangBangTotalMoney, failing if the layout lacks it; unbind clears that field after the parent
 * unbinds.
 */
package com.syretec.didon.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class MyVipFragment$$ViewBinder<T extends MyVipFragment> extends MyBasePullToRefreshFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tvBangBangTotalMoney, "field 'tvBangBangTotalMoney'");
    target.tvBangBangTotalMoney = finder.castView(view, R.id.tvBangBangTotalMoney, "field 'tvBangBangTotalMoney'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvBangBangTotalMoney = null;
  }
}
