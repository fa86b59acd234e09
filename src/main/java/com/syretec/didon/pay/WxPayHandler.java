/*
 * Requests WeChat Pay parameters from the server through ApiPay. When the reply has success true,
 * it copies the result object's fields into a PayReq and sends it with the IWXAPI given to the
 * constructor. The order id rides in extData, so the payment callback can match the order. A
 * success-false reply, bad JSON, a missing field or an HTTP failure all end in the same failure
 * toast.
 */
package com.syretec.didon.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WxPayHandler {
	private Activity	mActivity;
	IWXAPI wxapi = null;
	private Context mContext;

	public WxPayHandler() {
	}
	
	public WxPayHandler(Context activity,IWXAPI wxapi) {
		this.wxapi = wxapi;
		this.mContext = activity;
	}
	
	public void wxPay(final PayOrder payOrder) {
		new ApiPay().wxPay(payOrder, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
				try{
					JSONObject object = new JSONObject(responseString);
					if(object.getBoolean("success")){
						// The result object must hold appid, partnerid, prepayid, package,
						// noncestr, timestamp and sign; any missing key throws JSONException and
						// lands in the catch below.
						JSONObject wxPayInforMap = new JSONObject(responseString).getJSONObject("result");
						
						PayReq req = new PayReq();
						
						req.appId = wxPayInforMap.getString("appid");
						req.partnerId = wxPayInforMap.getString("partnerid");
						
						req.prepayId = wxPayInforMap.getString("prepayid");
						req.packageValue = wxPayInforMap.getString("package");
						req.nonceStr = wxPayInforMap.getString("noncestr");
						req.timeStamp = wxPayInforMap.getString("timestamp");
						
						req.sign = wxPayInforMap.getString("sign");
						req.extData = payOrder.getOrderId();	// 透传信息
						wxapi.sendReq(req);
					}else{
						Toast.makeText(mContext, "发起支付失败", Toast.LENGTH_LONG).show();
					}
					Log.e("onSuccess", "返回成功" + responseString);
				}catch(Exception e){
					Toast.makeText(mContext, "发起支付失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					Log.e("onFail", "返回成功" + responseString);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
				Toast.makeText(mContext, "发起支付失败", Toast.LENGTH_LONG).show();
				Log.e("onFail", "发起支付失败" + responseString);
			}
		});
		
	}

	
	
}
