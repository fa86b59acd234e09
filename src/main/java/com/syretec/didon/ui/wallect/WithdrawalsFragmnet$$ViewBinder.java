/*
 * Binds the withdrawal screen's seven view fields by id once its layout is inflated, and clears
 * them again on unbind. Each lookup goes through findRequiredView, which fails with the quoted
 * description when the id is absent, and then through castView, which checks the type before the
 * field is assigned. Four of the views (btnOk, itemBankCard, loginPaBank and registerPaBank) also
 * get a click listener. Every one of those listeners forwards to the same target.onClick, where
 * the view id decides the action.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class WithdrawalsFragmnet$$ViewBinder<T extends com.syretec.didon.ui.wallect.WithdrawalsFragmnet> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.moneyNumber, "field 'moneyNumber'");
    target.moneyNumber = (EditText) finder.castView(view, R.id.moneyNumber, "field 'moneyNumber'");
    // The description names both the field and onClick because this view is both assigned and
    // wired to a click listener; the text only appears in the failure message.
    view = (View) finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = (Button) finder.castView(view, R.id.btnOk, "field 'btnOk'");
    // DebouncingOnClickListener filters out rapid repeat clicks before target.onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bankCompany, "field 'bankCompany'");
    target.bankCompany = (TextView) finder.castView(view, R.id.bankCompany, "field 'bankCompany'");
    view = (View) finder.findRequiredView(source, R.id.itemBankCard, "field 'itemBankCard' and method 'onClick'");
    target.itemBankCard = (LinearLayout) finder.castView(view, R.id.itemBankCard, "field 'itemBankCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = (TextView) finder.castView(view, R.id.tips, "field 'tips'");
    view = (View) finder.findRequiredView(source, R.id.loginPaBank, "field 'loginPaBank' and method 'onClick'");
    target.loginPaBank = (TextView) finder.castView(view, R.id.loginPaBank, "field 'loginPaBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.registerPaBank, "field 'registerPaBank' and method 'onClick'");
    target.registerPaBank = (TextView) finder.castView(view, R.id.registerPaBank, "field 'registerPaBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only nulls the fields and leaves the listeners in place; ButterKnife.unbind calls it from the
   * fragment's onDestroyView, after which these fields must not be read.
   */
  @Override
  public void unbind(T target) {
    target.moneyNumber = null;
    target.btnOk = null;
    target.bankCompany = null;
    target.itemBankCard = null;
    target.tips = null;
    target.loginPaBank = null;
    target.registerPaBank = null;
  }
}
