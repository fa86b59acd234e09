/*
 * Shows the publisher's orders for the status chosen by setOrderStatus as a pull-to-refresh list.
 * Each row shows the picker, the service price and a status label, and its OrderBottomView
 * receives the order, mHandler and the WeChat API for payment. The list reloads in three cases:
 * when the shared isRefresh flag is set at resume, when updateOrder succeeds, or when a successful
 * ServiceFinishEvent arrives over EventBus. The fragment registers with EventBus in
 * onFragmentStart and unregisters in onDestroy.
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

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.OrderBottomView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * 服务方的订单tab fragment
 */

public class MyOrderServiceTabFragment extends BasePullToRefreshFragment<Order> {

    /**
     * Created when the adapter is first built and passed to every row's OrderBottomView.
     */
    IWXAPI wxapi = null;
	String orderStatus="";


	/**
	 * Static, so one flag serves every instance; the first instance to resume after it is set
	 * clears it and reloads, and any instance resuming later sees false.
	 */
	public static boolean isRefresh;

	@Override
	protected int getTitleView() {
		return 0;
	}

	@Override
	protected void onFragmentStart() {
		EventBus.getDefault().register(this);
	}

    public void initWx() {
        // Creates the API object and then registers the same app id with it; initListViewAdapter
        // calls this only while wxapi is still null.
        wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

	/**
	 * Zero leaves the current filter unchanged, and the filter starts empty; any other value is
	 * stored as its decimal text, so 4 becomes "4". Returns this so the call can be chained after
	 * construction.
	 */
	public MyOrderServiceTabFragment setOrderStatus(int stateType){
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
		// With user id 42 and status 3 this yields
		// /order/findByUserIdAndStatus.do?publisherId=42&orderStatus=3; with no status set, the
		// orderStatus parameter is sent with no value.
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
		// The target receives the whole order under "data" and, under "userInfo", a MobileUserInfo
		// holding only the picker's name and portrait, together with two fragment ids and their
		// titles.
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
		return "没有您的购买记录";
	}

	@Override
	protected CommonAdapter<Order> initListViewAdapter() {

		// Makes sure wxapi exists before any row is bound, because each row hands it to
		// OrderBottomView.
		if (wxapi == null) {
			initWx();
		}
		CommonAdapter<Order> adapter = new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {
			@Override
			public void convert(final ViewHolder holder, Order order) {
				holder.setText(R.id.tvName,order.getPickerName());
				holder.setImageUrl(getActivity(),R.id.mcHead, order.getPortrait());
				holder.setImageUrl(getActivity(), R.id.ivIcon, order.getLogo());
				holder.setText(R.id.tvTitle, order.getOrderName());
				holder.setText(R.id.tvPrice, "￥" + order.getServicePrice() + "/" +order.getServiceUnit());
				holder.setText(R.id.tvTime,order.getOrderDate());

				//跳转到拍客详情
				holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks up the order at the holder's position when tapped rather than
						// reusing the one bound here, so the tap follows the order the row shows
						// at that moment.
						Order order = commonAdapter.getItem(holder.getPosition());
						Bundle bundle = new Bundle();
						bundle.putString("userId", order.getPickerId());
						startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
					}
				});

				TextView tvTips = holder.getView(R.id.tvTips);
				TextView tvTips2 = holder.getView(R.id.tvTips2);
				OrderBottomView orderBottomView = holder.getView(R.id.orderBottomView);
				// Runs on every bind, so a reused row view gets this order and the current handler
				// and wxapi.
				orderBottomView.setData(order,false);
				orderBottomView.setPayParm(mHandler,getActivity(),wxapi);
				// Every branch sets tvTips2's visibility, so a reused row never keeps a hint from
				// its previous order; only 1 and 3 show it. Values without a case fall to default,
				// so status 2 shows "状态未知2".
				switch (order.getOrderStatus()){
					case 1:{
						tvTips.setText("待付款");
						tvTips2.setText("剩余付款时间");
						tvTips2.setVisibility(View.VISIBLE);
					};
					break;
					case 3:{
						tvTips.setText("服务中");
						tvTips2.setText("请尽快确认服务是否结束");
						tvTips2.setVisibility(View.VISIBLE);
					};
					break;
					case 4:{
						tvTips.setText("待评价");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					case 5:{
						tvTips.setText("已结束");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					case -1:{     //退款中
						tvTips.setText("退款中");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					case -2:{     //已退款
						tvTips.setText("已退款");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					case -3:{     //用户取消
						tvTips.setText("已取消");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					// -4 gets the same label as -3.
					case -4:{
						tvTips.setText("已取消");
						tvTips2.setVisibility(View.GONE);
					};
					break;
					default:{
						tvTips.setText("状态未知" + order.getOrderStatus());
						tvTips2.setVisibility(View.GONE);
					};

				}
			}


		};


		return  adapter;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isRefresh){
			isRefresh = false;
			onRefresh();
		}
	}

	//更新订单状态
	public void updateOrder(String orderId, int orderStatus, String reason){
		// On success, the list reloads only if response.success is true. On a failed request the
		// method logs the response and hides the shared progress dialog, which this method never
		// shows itself.
		ApiOrder api = new ApiOrder();
		api.updateOrder(orderId,orderStatus, reason, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, HttpResponse response) {
				Log.e("更新订单状态", content);
				if (response.success) {
					onRefresh();
				}
			}

			@Override
			public void onFailure(int errorNo, Header[] headers, String content, Throwable t) {
				Log.e("更新订单状态", content);
				DialogUtils.getInstance().hideProgressDialog();
			}
		});
	}

	/**
	 * Delivered by the EventBus this fragment joins in onFragmentStart. A successful finish
	 * reloads the list, and a failed one toasts the event's message.
	 */
	public void onEvent(ServiceFinishEvent serviceFinishEvent){

		//取得当前点击的订单
		serviceFinishEvent.getOrder();

		if(serviceFinishEvent.isSuccess()){
			//刷新
			onRefresh();
		}else{
			toastShow(serviceFinishEvent.getMsg());
		}



	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment. It
	 * expects what 1 with the payment result string in obj, which is cast below.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onFragmentStart; without it, the bus would keep delivering
		// events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onStop() {
		super.onStop();
	}
}
