/*
 * Wraps the server calls for bank cards, payment passwords, withdrawals and the paBank account.
 * Each method builds its parameters from getRequestParams, then posts or gets through httpUtil.
 * Relative paths use post or get, while cash and getMyPaBankSummary use post3 with an absolute
 * address. Most calls wrap the callback with setCallBackKeyEntitie and a key such as "key",
 * "bankCardInfo" or "paBankModel"; the others pass the callback unchanged. Several actions have a
 * string overload that fills the parameters and a RequestParams overload that sends them.
 */
package com.syretec.didon.http.api;

import android.text.TextUtils;

import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.util.UserHelp;

/**
 * 银行卡相关接口
 */
public class BankCardApi extends ApiBase {
    /**
     * 添加银行卡信息
     */
    public void save(RequestParams requestParams, HttpCallBack httpCallBack){
        // The parameters come whole from the caller. The static strings further down hold key
        // names a caller can put into them.
        httpUtil.post("/bankCard/save.do",requestParams,setCallBackKeyEntitie(httpCallBack,"bankCardInfo"));
    }

    /**
     * 删除银行卡信息
     */
    public void delete(String cardId, HttpCallBack httpCallBack){
        // The card is named by cardId alone; no user id is added.
        RequestParams params = getRequestParams();
        params.put("cardId", cardId);
        httpUtil.post("/bankCard/delete.do",params,setCallBackKeyEntitie(httpCallBack,"key"));
    }

    /**
     * 设置（更改）支付密码，旧密码为空时不传
     */
    public void updatePayPWD(String userId, String iptPayPWD, String oldIptPayPWD,HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pwd", iptPayPWD);
        // TextUtils.isEmpty is true for both null and "". Either value leaves "oldPwd" out so that
        // only the new "pwd" is sent, for example when no password has been set yet.
        if (!TextUtils.isEmpty(oldIptPayPWD)){
            params.put("oldPwd",oldIptPayPWD);
        }
        httpUtil.post("/bankCard/updatePayPWD.do",params,setCallBackKeyEntitie(httpCallBack,"key"));
    }

    /**
     * 验证支付密码
     */
    public void verify(String userId, String iptPayPWD,HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("pwd", iptPayPWD);
        httpUtil.post("/bankCard/Verify.do",params,setCallBackKeyEntitie(httpCallBack,"key"));
    }

    /**
     * 验证手机号是否正确
     */
    public void verifyPhone(String mobile, HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        httpUtil.post("/bankCard/verifyPhone.do",params,setCallBackKeyEntitie(httpCallBack,"key"));

    }

    /**
     * 此用户关联的银行卡信息列表
     */
    public void bankCardList(String userId, HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        // Results are read under "bankCardInfos"; this method and getWalletRecord are the two GET
        // calls here.
        httpUtil.get("/bankCard/listByUserId.do",params,setCallBackKeyEntitie(httpCallBack,"bankCardInfos"));
    }

    /**
     * 忘记支付密码找回
     */
    public void forgetPWD(String userId,String mobile,String verifyCode,String newPWD, HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("mobile", mobile);
        params.put("userId", userId);
        params.put("verifyCode", verifyCode);
        params.put("pwd", newPWD);
        httpUtil.post("/bankCard/forgetPWD.do",params,setCallBackKeyEntitie(httpCallBack,"key"));
    }

    /**
     * 钱包提现
     */
    public void cash(String requestId,String tradingJson,String tradingAmountStr,String payPSD,HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        // The requestId argument is sent as "receivingUserId". The amount goes as a string and the
        // password goes as "pwd".
        params.put("receivingUserId", requestId);
        params.put("tradingJson", tradingJson);
        params.put("tradingAmountStr", tradingAmountStr);
        params.put("pwd", payPSD);
        cash(params,httpCallBack);
    }

    /**
     * 钱包提现接口
     * @param params
     * @param httpCallBack
     */
    public void cash(RequestParams params,HttpCallBack httpCallBack){
        httpUtil.post3("http://203.0.113.10:20000/bankCard/cash.do", params, setCallBackKeyEntitie(httpCallBack, "key"));
    }

    /**
     * 判断支付密码是否存在
     */
    public void judgeExistPayPwd(String userId, HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        httpUtil.post("/bankCard/judgeExistPayPwd.do",params,setCallBackKeyEntitie(httpCallBack,"key"));
    }

    /**
     * These are parameter key names, each equal to its own field name. The methods of this class
     * write the literal keys instead of using these fields.
     */
    public static String userId = "userId";

    public static String mobile = "mobile";
    public static String verifyCode = "verifyCode";
    public static String owner = "owner";
    public static String cardNumber = "cardNumber";
    public static String idCard = "idCard";

    public static String cardCategory = "cardCategory";
    //验证手机验证码和手机号
    public void verifyPhoneCode(String mobile, String verifyCode, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("mobile",mobile);
        requestParams.add("verifyCode",verifyCode);
        verifyPhoneCode(requestParams, httpCallBack);
    }

    public void verifyPhoneCode(RequestParams requestParams, HttpCallBack httpCallBack) {
        // Passes the callback without a response key, unlike verifyPhone.
        httpUtil.post("/bankCard/VerifyCode.do",requestParams,httpCallBack);
    }

    //获取认证状态
    public void getPaAuthStatus(String userId, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId",userId);
        getPaAuthStatus(requestParams, httpCallBack);
    }

    public void getPaAuthStatus(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/paBank/getPaAuthStatus.do",requestParams,httpCallBack);
    }

    //开户
    public void kaihu(String userId,String userName, String cardNumber,String mobile, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId", userId);
        requestParams.add("userName", userName);
        requestParams.add("cardNumber", cardNumber);
        requestParams.add("mobile",mobile);
        // channelType is fixed at "3" for every account opened through the string overload.
        requestParams.add("channelType","3");
        kaihu(requestParams, httpCallBack);
    }

    public void kaihu(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/paBank/kaihu.do",requestParams,setCallBackKeyEntitie(httpCallBack,"paBankModel"));
    }

    //提现详情接口
    public void cachDetail(String orderId,HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        // The order id is sent under "recordId".
        requestParams.add("recordId",orderId);
        cachDetail(requestParams, httpCallBack);
    }

    public void cachDetail(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post("/bankCard/cashDetails.do",requestParams,httpCallBack);
    }

    //获取状态
    public void getPaStatus(String userId, HttpCallBack httpCallBack){
        RequestParams requestParams = getRequestParams();
        requestParams.add("userId",userId);
        // Unlike getPaAuthStatus, this method posts directly and has no RequestParams overload.
        httpUtil.post("/paBank/getPaSurciveStatus.do",requestParams,httpCallBack);
    }

    //获取概要信息接口
    public void getMyPaBankSummary(HttpCallBack httpCallBack){
        // Sends only the parameters that getRequestParams provides; no user id is added here.
        getMyPaBankSummary(getRequestParams(),httpCallBack);
    }

    public void getMyPaBankSummary(RequestParams requestParams, HttpCallBack httpCallBack) {
        httpUtil.post3("http://203.0.113.10:20000/pabank/summary",requestParams,httpCallBack);
    }


    /**
     * 查看此用户的所有钱包记录
     */
    public void getWalletRecord(HttpCallBack httpCallBack){
        RequestParams params = getRequestParams();
        // The user comes from the UserHelp singleton, not from an argument. The query is fixed at
        // page 1, offset 0 and limit 50, so every call asks for the same first window of fifty
        // records.
        params.add("userId", UserHelp.getInstance().getUserId());
        params.add("page","1");
        params.add("start","0");
        params.add("limit","50");
        httpUtil.get("/bankCard/listAllRecord.do", params,httpCallBack);
    }
}
