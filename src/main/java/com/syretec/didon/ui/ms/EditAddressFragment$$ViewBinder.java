/*
 * Binds the views of the address-editing fragment to its fields, finding each by resource id in
 * the given source and casting it to the field's type. bind runs when the fragment's view is
 * created and unbind runs from onDestroyView, so the fields hold views only between those two
 * calls. The save button and the area row also get click listeners that route into the fragment's
 * single onClick, which tells them apart by view id.
 */
package com.syretec.didon.ui.ms;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syretec.didon.R;

public class EditAddressFragment$$ViewBinder<T extends EditAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error; castView then casts to the field's declared type, so a
    // mismatch between the layout's widget and the field fails here at bind time.
    view = finder.findRequiredView(source, R.id.textView12, "field 'mTvNameLabel'");
    target.mTvNameLabel = finder.castView(view, R.id.textView12, "field 'mTvNameLabel'");
    view = finder.findRequiredView(source, R.id.et_cusName, "field 'mEtCusName'");
    target.mEtCusName = finder.castView(view, R.id.et_cusName, "field 'mEtCusName'");
    view = finder.findRequiredView(source, R.id.textView13, "field 'mTvGenderLabel'");
    target.mTvGenderLabel = finder.castView(view, R.id.textView13, "field 'mTvGenderLabel'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mRbMale'");
    target.mRbMale = finder.castView(view, R.id.rb_male, "field 'mRbMale'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'mRbFemale'");
    target.mRbFemale = finder.castView(view, R.id.rb_female, "field 'mRbFemale'");
    view = finder.findRequiredView(source, R.id.rb_group, "field 'mRbGroup'");
    target.mRbGroup = finder.castView(view, R.id.rb_group, "field 'mRbGroup'");
    view = finder.findRequiredView(source, R.id.textView16, "field 'mTvPhoneLabel'");
    target.mTvPhoneLabel = finder.castView(view, R.id.textView16, "field 'mTvPhoneLabel'");
    view = finder.findRequiredView(source, R.id.et_phoneNum, "field 'mEtPhoneNum'");
    target.mEtPhoneNum = finder.castView(view, R.id.et_phoneNum, "field 'mEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.btn_select_place, "field 'mBtnSelectPlace'");
    target.mBtnSelectPlace = finder.castView(view, R.id.btn_select_place, "field 'mBtnSelectPlace'");
    view = finder.findRequiredView(source, R.id.et_detailAddress, "field 'mEtDetailAddress'");
    target.mEtDetailAddress = finder.castView(view, R.id.et_detailAddress, "field 'mEtDetailAddress'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
    // double tap on save does not run doSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The area row shares the same onClick, which switches on item_area to open the city picker.
    view = finder.findRequiredView(source, R.id.item_area, "field 'mItemArea' and method 'onClick'");
    target.mItemArea = finder.castView(view, R.id.item_area, "field 'mItemArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the fragment's references to the destroyed view hierarchy, and
    // any later use of these fields sees null.
    target.mTvNameLabel = null;
    target.mEtCusName = null;
    target.mTvGenderLabel = null;
    target.mRbMale = null;
    target.mRbFemale = null;
    target.mRbGroup = null;
    target.mTvPhoneLabel = null;
    target.mEtPhoneNum = null;
    target.mBtnSelectPlace = null;
    target.mEtDetailAddress = null;
    target.mBtnSave = null;
    target.mItemArea = null;
  }
}
