/*
 * Handles WeChat sign-in and binding a phone number to a WeChat account. getWXAccessToken and
 * getWXUserInfo call the public WeChat OAuth endpoints directly; the other methods go through
 * post3 or get3 to the app's login endpoints. wxRegister turns the raw JSON of a WeChat user-info
 * reply into form fields. Both binding calls key their callback with mobileUserInfo. The openid
 * and access_token constants name fields of the WeChat replies.
 */
package com.syretec.didon.http.api;

import com.solratro.mui.tools.StringUtil;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.util.JsonUtil;

public class ApiWXLogin extends ApiBase{
    /**
     * This is the key the bind responses are read under; wxRegister and updateWX pass it to
     * setKeyEntitie.
     */
    public static String mobileUserInfo = "mobileUserInfo";
    public static final String WX_OPENID_KEY = "openid";
    public static final String WX_TOKEN_KEY = "access_token";

    /**
     *
     * @param mobile         手机号
     * @param verifyCode     验证码
     * @param inviteCode     邀请码
     * @param wxLoginString  微信返回的东西
     */
    public void wxRegister(String mobile, String verifyCode, String inviteCode, String wxLoginString, String channel, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        // The literal text "HttpServletRequest" is sent as the value of "request"; isUserExist
        // does the same.
        requestParams.add("request", "HttpServletRequest");
        requestParams.add("verifyCode", verifyCode);
        requestParams.add("mobile", mobile);
        // An empty invite code is sent as null rather than as an empty string; StringUtil.isEmpty
        // decides what counts as empty.
        requestParams.add("inviteCode", StringUtil.isEmpty(inviteCode) ? null : inviteCode);

        // Each WeChat field is read by its key from the wxLoginString JSON and copied under the
        // same key name. A reply that lacks a key leaves whatever JsonUtil.getString returns for
        // that key.
        requestParams.add(WX_OPENID_KEY, JsonUtil.getString(wxLoginString, WX_OPENID_KEY));
        requestParams.add("nickname", JsonUtil.getString(wxLoginString, "nickname"));//用户昵称
        requestParams.add("sex", JsonUtil.getString(wxLoginString, "sex"));//用户的性别
        requestParams.add("province", JsonUtil.getString(wxLoginString, "province"));//省份
        requestParams.add("city", JsonUtil.getString(wxLoginString, "city"));//城市
        requestParams.add("country", JsonUtil.getString(wxLoginString, "country"));//国家

        requestParams.add("headimgurl", JsonUtil.getString(wxLoginString, "headimgurl"));//用户头像

        requestParams.add("privilege", JsonUtil.getString(wxLoginString, "privilege"));//用户特权信息
        requestParams.add("unionid", JsonUtil.getString(wxLoginString, "unionid"));//用户统一标识
        requestParams.add("channel",channel);

        // Unlike most calls in these classes, the callback is keyed through its own setKeyEntitie
        // rather than through setCallBackKeyEntitie.
        httpUtil.post3("http://203.0.113.10:20000/login/bindMobile",requestParams,httpCallBack.setKeyEntitie(mobileUserInfo));
    }

    /**
     * 更新微信绑定信息
     * @param mobile
     * @param openId
     * @param code
     * @param httpCallBack
     */
    public void updateWX(String mobile, String openId,String code,HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("mobile", mobile);
        requestParams.add("openId", openId);
        requestParams.add("code", code);
        httpUtil.post3("http://203.0.113.10:20000/login/bindUpdate",requestParams,httpCallBack.setKeyEntitie(mobileUserInfo));
    }

    public void wxIsRegister(String openId,String channel,HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("openId", openId);
        requestParams.add("channel",channel);
        httpUtil.get3("http://203.0.113.10:20000/login/checkOpenId", requestParams, httpCallBack);
    }

    //微信，通过code获取access_token
    public void getWXAccessToken(String code, HttpCallBack httpCallBack){
        // The authorization code is joined into the query string exactly as given, and grant_type
        // is fixed to authorization_code. The callback receives the raw WeChat reply, which
        // carries openid and access_token.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET"
                +"&code="+code+"&grant_type=authorization_code";
        httpUtil.get3(url,httpCallBack);
    }

    //微信，获取用户的微信信息
    public void getWXUserInfo(String access_token, String openId, HttpCallBack httpCallBack){
        String url ="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openId;
        httpUtil.get3(url,httpCallBack);
    }

    //验证用户是否存在
    /**
     * @param phoneCode
     * @param iptVerifyCode 验证码
     * @param requestId requestId
     * @param httpCallBack
     */
    public void isUserExist(String phoneCode, String iptVerifyCode, String requestId, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("request", "HttpServletRequest");
        requestParams.add("phoneCode", phoneCode);
        requestParams.add("iptVerifyCode", iptVerifyCode);
        requestParams.add("requestId", requestId);
        httpUtil.get3("http://203.0.113.10:20000/login/isExist", requestParams, httpCallBack);
    }
}
