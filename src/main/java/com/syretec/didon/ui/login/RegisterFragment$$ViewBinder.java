/*
 * Wires the registration screen's layout views into the fields of a RegisterFragment and releases
 * them again. bind resolves each view by its resource id inside the given source and stores it on
 * the target, cast to the field's declared type; unbind clears the same sixteen fields to null.
 * The fragment calls bind once its layout is inflated and unbind when its view is destroyed, so
 * the fields are only usable between those two calls.
 */
package com.syretec.didon.ui.login;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MEditText;
import com.syretec.didon.R;
import com.syretec.didon.view.Code;
import com.syretec.didon.view.MyMEditText;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail at
   * once with the quoted field description instead of leaving a null field; castView then ties the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etPhone = finder.castView((MEditText) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
    target.etCode = finder.castView((MEditText) finder.findRequiredView(source, R.id.etCode, "field 'etCode'"), R.id.etCode, "field 'etCode'");
    target.etInvitationCode = finder.castView((MyMEditText) finder.findRequiredView(source, R.id.etInvitationCode, "field 'etInvitationCode'"), R.id.etInvitationCode, "field 'etInvitationCode'");
    target.getCode = finder.castView((Code) finder.findRequiredView(source, R.id.getCode, "field 'getCode'"), R.id.getCode, "field 'getCode'");
    target.btnNext = finder.castView((Button) finder.findRequiredView(source, R.id.btnNext, "field 'btnNext'"), R.id.btnNext, "field 'btnNext'");
    target.ivScanCode = finder.castView((ImageView) finder.findRequiredView(source, R.id.ivScanCode, "field 'ivScanCode'"), R.id.ivScanCode, "field 'ivScanCode'");
    target.etVerify = finder.castView((MEditText) finder.findRequiredView(source, R.id.etVerify, "field 'etVerify'"), R.id.etVerify, "field 'etVerify'");
    target.img_verifyCode = finder.castView((ImageView) finder.findRequiredView(source, R.id.img_verifyCode, "field 'img_verifyCode'"), R.id.img_verifyCode, "field 'img_verifyCode'");
    // Several fields use ids that differ from their names: etPwd comes from et_pwd here, and
    // likewise tvTips from register_tv_tips and ivWXIcon from wx_iv_icon below, so renaming a
    // field does not change which view it receives.
    target.etPwd = finder.castView((MEditText) finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'"), R.id.et_pwd, "field 'etPwd'");
    target.cbPwd = finder.castView((CheckBox) finder.findRequiredView(source, R.id.cb_pwd, "field 'cbPwd'"), R.id.cb_pwd, "field 'cbPwd'");
    target.tvTips = finder.castView((TextView) finder.findRequiredView(source, R.id.register_tv_tips, "field 'tvTips'"), R.id.register_tv_tips, "field 'tvTips'");
    target.fmPwd = finder.castView((FrameLayout) finder.findRequiredView(source, R.id.fm_pwd, "field 'fmPwd'"), R.id.fm_pwd, "field 'fmPwd'");
    target.fmCode = finder.castView((FrameLayout) finder.findRequiredView(source, R.id.fm_code, "field 'fmCode'"), R.id.fm_code, "field 'fmCode'");
    target.tvCodeTips = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_code_tips, "field 'tvCodeTips'"), R.id.tv_code_tips, "field 'tvCodeTips'");
    target.ivIcon = finder.castView((ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    target.ivWXIcon = finder.castView((ImageView) finder.findRequiredView(source, R.id.wx_iv_icon, "field 'ivWXIcon'"), R.id.wx_iv_icon, "field 'ivWXIcon'");
  }

  /**
   * Clears exactly the fields set in bind, so the fragment keeps no views after its hierarchy is
   * gone and any later use of them sees null.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.etInvitationCode = null;
    target.getCode = null;
    target.btnNext = null;
    target.ivScanCode = null;
    target.etVerify = null;
    target.img_verifyCode = null;
    target.etPwd = null;
    target.cbPwd = null;
    target.tvTips = null;
    target.fmPwd = null;
    target.fmCode = null;
    target.tvCodeTips = null;
    target.ivIcon = null;
    target.ivWXIcon = null;
  }
}
