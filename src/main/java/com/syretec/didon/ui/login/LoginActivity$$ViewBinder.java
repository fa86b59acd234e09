/*
 * Connects LoginActivity's eight view fields to its layout for ButterKnife. bind looks up each id
 * with findRequiredView, which throws if the layout lacks it, then casts the view and stores it in
 * the field. unbind sets every field back to null. No click handlers are attached here;
 * LoginActivity registers its own in onCreate through setOnClickListener.
 */
package com.syretec.didon.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.syretec.didon.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // cbPwd is the checkbox whose state LoginActivity uses to mask or reveal the password.
    view = finder.findRequiredView(source, R.id.cb_pwd, "field 'cbPwd'");
    target.cbPwd = finder.castView(view, R.id.cb_pwd, "field 'cbPwd'");
    view = finder.findRequiredView(source, R.id.btn_forget, "field 'btnForget'");
    target.btnForget = finder.castView(view, R.id.btn_forget, "field 'btnForget'");
    view = finder.findRequiredView(source, R.id.btnRegister, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btnRegister, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.tvTips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tvTips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    // ivWeiXin carries the id login_iv_weixin, which LoginActivity.onClick matches to start the
    // WeChat request.
    view = finder.findRequiredView(source, R.id.login_iv_weixin, "field 'ivWeiXin'");
    target.ivWeiXin = finder.castView(view, R.id.login_iv_weixin, "field 'ivWeiXin'");
  }

  /**
   * After unbind the activity's view fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPwd = null;
    target.cbPwd = null;
    target.btnForget = null;
    target.btnRegister = null;
    target.tvTips = null;
    target.btnLogin = null;
    target.ivWeiXin = null;
  }
}
