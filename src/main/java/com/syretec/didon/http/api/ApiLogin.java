/*
 * Phone-based account requests: code verification, password login, registration and password
 * change. Each builds RequestParams from its arguments and posts via post3 to a full URL. Login
 * and registration tag the callback with the mobileUserInfo key entity; verification and password
 * change do not.
 */
package com.syretec.didon.http.api;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;

public class ApiLogin extends ApiBase {
    /**
     * Public and not final; it is the key entity that both login and register apply to the
     * callback.
     */
    public static String mobileUserInfo = "mobileUserInfo";

    /**
     * 手机号验证码（发送验证码结合验证手机号是否注册。）
     * @param phoneCode
     * @param callBack
     */
    public void verifyPhone(String phoneCode, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.add("phoneCode", phoneCode);
        verifyPhone(requestParams, callBack);
    }

    /**
     * Uses the same endpoint as the one-argument form but also sends the typed code and requestId,
     * whereas that form sends only phoneCode.
     */
    public void verifyPhone(String phoneCode,String iptVerifyCode,String requestId, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.add("phoneCode", phoneCode);
        requestParams.add("iptVerifyCode",iptVerifyCode);
        requestParams.add("requestId", requestId);
        verifyPhone(requestParams, callBack);
    }

    public void verifyPhone(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.post3("http://203.0.113.10:20000/login/verifyPhone.do", requestParams, callBack);
    }

    /**
     * 登陆
     * @param phoneCode
     * @param password
     * @param callBack
     */
    public void login(String phoneCode,String password, HttpCallBack callBack) {
        RequestParams requestParams = getRequestParams();
        requestParams.add("phoneCode", phoneCode);
        requestParams.add("password",password);
        login(requestParams, callBack);
    }
    public void login(RequestParams requestParams, HttpCallBack callBack) {
        // callBack must be non-null because setKeyEntitie is called on it directly; register has
        // the same requirement.
        httpUtil.post3("http://203.0.113.10:20000/login/loginWithPsw", requestParams, callBack.setKeyEntitie(mobileUserInfo));
    }

    /**
     * 注册
     * @param phoneCode
     * @param verifyCode
     * @param invitationCode
     * @param password
     * @param callBack
     */
    public void register(String phoneCode,String verifyCode,String invitationCode,String password,HttpCallBack callBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("phoneCode", phoneCode);
        requestParams.add("verifyCode", verifyCode);
        requestParams.add("invitationCode",invitationCode);
        requestParams.add("password",password);
        register(requestParams, callBack);
    }

    public void register(RequestParams requestParams, HttpCallBack callBack) {
        httpUtil.post3("http://203.0.113.10:20000/login/registerWithPsw", requestParams, callBack.setKeyEntitie(mobileUserInfo));
    }

    /**
     * 修改密码
     * @param phoneCode
     * @param verifyCode
     * @param password
     * @param callBack
     */
    public void modifyPwd(String phoneCode,String verifyCode,String password,HttpCallBack callBack){
        // Sends phoneCode, verifyCode and password, and leaves the callback without a key entity.
        RequestParams requestParams = getRequestParams();
        requestParams.add("phoneCode", phoneCode);
        requestParams.add("verifyCode", verifyCode);
        requestParams.add("password",password);
        httpUtil.post3("http://203.0.113.10:20000/login/updatePassward", requestParams, callBack);
    }

}
