/*
 * Starts an Alipay payment in two steps. aliPay(PayOrder) asks the server through ApiPay for a
 * signed order string and signature. aliPay(String,String) then appends the signature and the RSA
 * sign type and runs PayTask.pay on a new thread. The result string goes to mHandler as message
 * what 1, with the order id in its data bundle. Use the three-argument constructor, since the
 * empty one leaves the activity, handler and context null.
 */
package com.syretec.didon.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiPay;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AliPayHandler {

	private Handler		mHandler;
	private Activity	mActivity;
	private Context mContext;

	/**
	 * Must be set by aliPay(PayOrder) before the string overload's worker runs, because the worker
	 * reads its order id.
	 */
	PayOrder order;

	public AliPayHandler() {
	}


	public AliPayHandler(Activity activity, Handler mHandler,Context mContext) {
		this.mActivity = activity;
		this.mHandler = mHandler;
		this.mContext = mContext;
	}

	/**
	 * Stores the order so the worker can attach its id to the result. A reply with success false
	 * shows nothing, and parse errors show a failure toast.
	 */
	public void aliPay(final PayOrder order) {
		this.order = order;
		new ApiPay().aliPay(order, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
				try {
					JSONObject object = new JSONObject(responseString);
					if(object.getBoolean("success")){
						JSONObject object2 = new JSONObject(responseString);
						String orderInfo = object2.getString("orderInfo");
						String sign = object2.getString("sign");
						aliPay(orderInfo,sign);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "发起支付失败", Toast.LENGTH_LONG).show();
				}
			}
			
			

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
				Toast.makeText(mContext, "发起支付失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	public void aliPay(String orderInfo,String sign) {
		// 构造支付订单参数列表
		String info = orderInfo;
		// 构造支付订单参数信息
		final String payInfo = info + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				// The receiving handler must check what == 1, read obj as the Alipay result string
				// and read the bundle's orderId.
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("orderId", order.getOrderId());
				msg.setData(data);
				msg.obj = result;
				// Posts to mHandler's own thread, so the result is handled there and not on this
				// worker.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
