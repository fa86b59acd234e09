/*
 * Binds four views of the identity page into the fragment: the round head image mcHead and the
 * text views tvName, tvCardId and tvShiMing. Each lookup is required, so a layout lacking any of
 * these ids fails at bind time. Unbind sets all four fields back to null.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;

public class WalletUserInfoFragment$$ViewBinder<T extends WalletUserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mcHead, "field 'mcHead'");
    target.mcHead = finder.castView(view, R.id.mcHead, "field 'mcHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCardId, "field 'tvCardId'");
    target.tvCardId = finder.castView(view, R.id.tvCardId, "field 'tvCardId'");
    view = finder.findRequiredView(source, R.id.tvShiMing, "field 'tvShiMing'");
    target.tvShiMing = finder.castView(view, R.id.tvShiMing, "field 'tvShiMing'");
  }

  @Override
  public void unbind(T target) {
    target.mcHead = null;
    target.tvName = null;
    target.tvCardId = null;
    target.tvShiMing = null;
  }
}
