/*
 * Binds the fragment's views after layout inflation. Each required view is looked up by id in the
 * source and cast into the matching field of the target. The button and the demo item also get a
 * debounced click listener that forwards to the target's onClick. unbind clears the same eleven
 * fields, so bind must run before any of those fields is read.
 */
package com.syretec.didon.ui.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

/**
 * The type parameter lets this binder serve the fragment or any subclass of it, because it only
 * writes fields declared on the fragment.
 */
public class UserRealFragment$$ViewBinder<T extends com.syretec.didon.ui.my.UserRealFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must hold every one of these ids;
    // the description string is used only in that error message.
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etCardId, "field 'etCardId'");
    target.etCardId = finder.castView(view, R.id.etCardId, "field 'etCardId'");
    view = finder.findRequiredView(source, R.id.etInvitationCode, "field 'etInvitationCode'");
    target.etInvitationCode = finder.castView(view, R.id.etInvitationCode, "field 'etInvitationCode'");
    view = finder.findRequiredView(source, R.id.zhengJian, "field 'zhengJian'");
    target.zhengJian = finder.castView(view, R.id.zhengJian, "field 'zhengJian'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // The debouncing listener ignores repeated clicks until a reset it posts to the main thread
    // has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhiPai, "field 'zhiPai'");
    target.zhiPai = finder.castView(view, R.id.zhiPai, "field 'zhiPai'");
    // Field names differ from ids here: card1 goes to cardFront and card2 goes to cardBack.
    view = finder.findRequiredView(source, R.id.card1, "field 'cardFront'");
    target.cardFront = finder.castView(view, R.id.card1, "field 'cardFront'");
    view = finder.findRequiredView(source, R.id.card2, "field 'cardBack'");
    target.cardBack = finder.castView(view, R.id.card2, "field 'cardBack'");
    view = finder.findRequiredView(source, R.id.itemDemo, "field 'itemDemo' and method 'onClick'");
    target.itemDemo = finder.castView(view, R.id.itemDemo, "field 'itemDemo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.tipsBottom, "field 'tipsBottom'");
    target.tipsBottom = finder.castView(view, R.id.tipsBottom, "field 'tipsBottom'");
  }

  /**
   * Drops the fragment's references to the destroyed views; the click listeners stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etCardId = null;
    target.etInvitationCode = null;
    target.zhengJian = null;
    target.btnOk = null;
    target.zhiPai = null;
    target.cardFront = null;
    target.cardBack = null;
    target.itemDemo = null;
    target.tips = null;
    target.tipsBottom = null;
  }
}
