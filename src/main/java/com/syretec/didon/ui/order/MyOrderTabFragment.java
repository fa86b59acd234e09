/*
 * Lists the publisher's orders for the status chosen by setOrderStatus in a pull-to-refresh list.
 * An awaiting-payment row also runs a countdown to its validity deadline. The WeChat API is
 * created in onFragmentStart and passed to each row's OrderBottomView with mHandler, which toasts
 * only when a payment is cancelled. The list reloads after a successful updateOrder, or when the
 * static isRefresh flag has been consumed. onResume turns that flag into a version counter, so
 * each instance that is behind the counter reloads once on its next resume.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DateUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.OrderBottomView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

/**
 * 服务方的订单 - tab 项目fragment
 */

public class MyOrderTabFragment extends BasePullToRefreshFragment<Order> {

    IWXAPI wxapi = null;
	String orderStatus="";
	/**
	 * Static and shared by all instances; the first one to resume clears it, and each instance
	 * reloads once when it next resumes.
	 */
	public static boolean isRefresh;
	/**
	 * Counts the isRefresh signals consumed across all instances; each instance compares it with
	 * its own seenRefreshVersion.
	 */
	private static int refreshVersion = 0;
	/**
	 * Starts at the count current when the instance is built, so a new fragment does not reload
	 * for signals consumed before it existed.
	 */
	private int seenRefreshVersion = refreshVersion;

	@Override
	protected int getTitleView() {
		return 0;
	}

	@Override
	protected void onFragmentStart() {
		initWx();
	}

    /**
     * Each call creates and registers a new IWXAPI, replacing whatever wxapi held before.
     */
    public void initWx() {
        wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

	/**
	 * 0 leaves the filter unchanged; for example, setOrderStatus(1) makes getUrl send
	 * orderStatus=1. Returns this for chaining.
	 */
	public MyOrderTabFragment setOrderStatus(int stateType){
		if(stateType !=0){
			this.orderStatus = stateType+"";
		}
		return this;
	}

	@Override
	protected boolean isShowAddBtn() {
		return false;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.title_collect_bb);
	}

	@Override
	protected String getUrl() {
		return "/order/findByUserIdAndStatus.do?publisherId="+ UserHelp.getInstance().getUserId()  + "&orderStatus="+orderStatus;
	}

	@Override
	public void onListItemClick(Order t, AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",t);
		MobileUserInfo userInfo = new MobileUserInfo();
		userInfo.setRealName(t.getPickerName());
		userInfo.setPortrait(t.getPortrait());
		bundle.putSerializable("userInfo", userInfo);
		// Sends the whole order under "data" and a MobileUserInfo with only the picker's name and
		// portrait under "userInfo".
		startFragment(FragmentBuilde.OrderInfoStatusFragmentId,FragmentBuilde.OrderInfoFragmentId, "订单状态", "订单信息",bundle);
	}

	@Override
	protected void onClickAdd(View view) {
		startFragment(FragmentBuilde.EditServiceFragmentId);
	}

	@Override
	public String getKeyEntitie() {
		return "orderInfos";
	}

	@Override
	protected String showTips() {
		return "";
	}

	@Override
	protected CommonAdapter<Order> initListViewAdapter() {

		CommonAdapter<Order> adapter = new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {
			@Override
			public void convert(final ViewHolder holder, Order order) {
				holder.setText(R.id.tvName,order.getPickerName());
				holder.setImageUrl(getActivity(),R.id.mcHead, order.getPortrait());
				holder.setImageUrl(getActivity(), R.id.ivIcon, order.getLogo());
				holder.setText(R.id.tvTitle, order.getOrderName());
				holder.setText(R.id.tvPrice, "￥" + order.getServicePrice() + "/" +order.getServiceUnit());
				holder.setText(R.id.tvTime, order.getOrderDate());

				// The countdown is stopped and hidden on every bind, since a reused row may still
				// be counting for an earlier order; only status 1 turns it back on.
				CountdownView countdownView = holder.getView(R.id.cv_countdownView);
				countdownView.stop();
				countdownView.setVisibility(View.GONE);

				//跳转到拍客详情
				holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the order at the holder's position at tap time, so a reused row
						// opens the picker it currently shows.
						Order order = commonAdapter.getItem(holder.getPosition());
						Bundle bundle = new Bundle();
						bundle.putString("userId", order.getPickerId());
						startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
					}
				});

				TextView tvTips = holder.getView(R.id.tvTips);
				TextView tvTips2 = holder.getView(R.id.tvTips2);
				OrderBottomView orderBottomView = holder.getView(R.id.orderBottomView);
				orderBottomView.setData(order,false);
				orderBottomView.setPayParm(mHandler,getActivity(),wxapi);

				// Each branch sets tvTips2's visibility so reused rows drop an old hint. Values
				// without a case, such as 2, show the unknown label followed by the number.
				switch (order.getOrderStatus()){
					case 1:
						tvTips.setText("待付款");
						tvTips2.setText("剩余付款时间:");
						tvTips2.setVisibility(View.VISIBLE);
						countdownView.setVisibility(View.VISIBLE);
						String waitPay = order.getValidityPeriod();
						// Remaining time is the deadline from getValidityPeriod, parsed by
						// DateUtil.getLongTime into milliseconds, minus the current time. A
						// deadline ten minutes away starts the countdown at 600000 ms.
						countdownView.start(DateUtil.getLongTime(waitPay) - System.currentTimeMillis());
						break;
					case 3:
						tvTips.setText("服务中");
						tvTips2.setText("请尽快确认服务是否结束");
						tvTips2.setVisibility(View.VISIBLE);
						break;
					case 4:
						tvTips.setText("待评价");
						tvTips2.setVisibility(View.GONE);
						break;
					case 5:
						tvTips.setText("已结束");
						tvTips2.setVisibility(View.GONE);
						break;
					case -1:
						tvTips.setText("退款中");
						tvTips2.setVisibility(View.GONE);
						break;      //退款中
					case -2:
						tvTips.setText("已退款");
						tvTips2.setVisibility(View.GONE);
						break;      //已退款
					case -3:
						tvTips.setText("已取消");
						tvTips2.setVisibility(View.GONE);
						break;      //用户取消
					// -4 shares the label of -3.
					case -4:
						tvTips.setText("已取消");
						tvTips2.setVisibility(View.GONE);
						break;
					default:
						tvTips.setText("状态未知" + order.getOrderStatus());
						tvTips2.setVisibility(View.GONE);
				}
			}


		};

		return  adapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the refresh.
		if(isRefresh){
			isRefresh = false;
			refreshVersion++;
		}
		// Example: two instances both start at version 0. The first to resume with isRefresh true
		// raises the version to 1 and reloads, and the second reloads on its own next resume
		// because its 0 differs from 1.
		if (seenRefreshVersion != refreshVersion) {
			seenRefreshVersion = refreshVersion;
			onRefresh();
		}
	}

	//更新订单状态
	public void updateOrder(String orderId, int orderStatus, String reason){
		// Only a successful response with response.success true reloads the list; any other
		// outcome just logs the response text.
		ApiOrder api = new ApiOrder();
		api.updateOrder(orderId,orderStatus, reason, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, HttpResponse response) {
				Log.e("更新订单状态", content);

				if (response.success){
					onRefresh();
				}
			}

			@Override
			public void onFailure(int errorNo, Header[] headers, String content, Throwable t) {
				Log.e("更新订单状态", content);
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();


	}

	/**
	 * Bound to the Looper of the thread that builds the fragment. It expects what 1 with the
	 * payment result string in obj, and every other what value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						if (TextUtils.equals(resultStatus, "8000")) {
						} else if (TextUtils.equals(resultStatus, "6001")) {
							toastShow("支付取消!");
						}
					}
				}
				break;

				default:

					break;
			}
		}

		;
	};
}
