/*
 * Wires the add-bank-card layout to AddBankCardFragmnet. bind looks up each required view in
 * source and stores it in the target's package-private field. It routes clicks on tvBankCompany,
 * getCode and btnOk to target.onClick, which then switches on the view id. unbind clears the same
 * eight fields, and the fragment calls it in onDestroyView.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;
import com.syretec.didon.view.Code;

public class AddBankCardFragmnet$$ViewBinder<T extends AddBankCardFragmnet> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tvBankCompany, "field 'tvBankCompany' and method 'onClick'");
    target.tvBankCompany = finder.<TextView>castView(view, R.id.tvBankCompany, "field 'tvBankCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
    target.getCode = finder.<Code>castView(view, R.id.getCode, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.<EditText>castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.owner, "field 'owner'");
    target.owner = finder.<EditText>castView(view, R.id.owner, "field 'owner'");
    view = finder.findRequiredView(source, R.id.idCard, "field 'idCard'");
    target.idCard = finder.<EditText>castView(view, R.id.idCard, "field 'idCard'");
    // The layout id is cardNumberB while the field is cardNumber, so renaming either side must
    // keep this pairing.
    view = finder.findRequiredView(source, R.id.cardNumberB, "field 'cardNumber'");
    target.cardNumber = finder.<EditText>castView(view, R.id.cardNumberB, "field 'cardNumber'");
    view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'");
    target.verifyCode = finder.<EditText>castView(view, R.id.verifyCode, "field 'verifyCode'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    // btnOk is typed as plain View, so no cast is needed.
    target.btnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the debounced listeners stay on the views and still hold the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.tvBankCompany = null;
    target.getCode = null;
    target.phoneNumber = null;
    target.owner = null;
    target.idCard = null;
    target.cardNumber = null;
    target.verifyCode = null;
    target.btnOk = null;
  }
}
