/*
 * Binds the four product-header views of the equipment detail screen by resource id, assigning
 * each to its field in bind and clearing all four in unbind; bind throws if any of the ids is
 * missing from the source.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class EquipmentInfoActivity$$ViewBinder<T extends EquipmentInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the activity's content view, so binding has to follow setContentView.
    view = finder.findRequiredView(source, R.id.ivProduct, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.ivProduct, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tvIntro, "field 'tvIntro'");
  }

  @Override
  public void unbind(T target) {
    target.ivProduct = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvIntro = null;
  }
}
