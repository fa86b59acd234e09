/*
 * Shows the current user's published orders in a pull-to-refresh list, querying the order endpoint
 * with a status filter that stays empty for all orders or is set through setOrderStatus before the
 * tab is shown. The adapter binds each row and maps the order status to a label, a hint and a
 * payment countdown. It also hands the row's bottom view the payment handler and the WeChat API
 * object. Payment outcomes come back either as a message to mHandler or as the local "JB.WXPay"
 * broadcast. A success on either path marks the order as status 3 through updateOrder and opens a
 * result page, and a successful update reloads the list, as does a successful ServiceFinishEvent.
 */
package com.syretec.didon.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import cn.iwgang.countdownview.CountdownView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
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

import io.rong.eventbus.EventBus;

public class MyOrderAllTabFragment extends BasePullToRefreshFragment<Order> {
    /**
     * Shared by every instance of this class. When it is set, the next onResume of any instance
     * clears it and reloads once, so only the first tab to resume does the reload.
     */
    public static boolean isRefresh = false;
    IWXAPI wxapi = null;
    /**
     * Empty means no status filter. setOrderStatus stores the number as text, so 1 becomes "1".
     */
    String orderStatus="";//全部
    @Override
    protected void onFragmentStart() {
        initWx();
        // Registered here and unregistered in onDestroy, so onEvent receives ServiceFinishEvent
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    public void initWx() {
        // Row bottom views receive this object in convert, so it has to exist before rows are
        // bound.
        wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }
    public MyOrderAllTabFragment(){
    }
    /**
     * Zero leaves the filter empty so the query covers every status. Any other value, including
     * negatives such as -2, is sent as its decimal text. Returns this so it can be chained onto
     * the constructor.
     */
    public MyOrderAllTabFragment setOrderStatus(int pOrderStatus) {
        if(pOrderStatus!=0){
            this.orderStatus =pOrderStatus+"";
        }
        return this;
    }
    @Override
    protected String getUrl() {
        // With status 4 the query ends in "&orderStatus=4". On the all tab it ends in
        // "&orderStatus=" with no value.
        return "/order/findByUserIdAndStatus.do"+"?publisherId="+ UserHelp.getInstance().getUserId()
                +"&orderStatus="+orderStatus;
    }

    @Override
    public void onListItemClick(Order bean, AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // Both the order and its service info go to the trade screen as serializable extras.
        bundle.putSerializable("order",bean);
        bundle.putSerializable("serviceInfo",bean.getServiceInfo());
        Intent intent=new Intent(getActivity(), OrderTradeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);


    }

    @Override
    protected CommonAdapter<Order> initListViewAdapter() {
        return new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {
            @Override
            public void convert(final ViewHolder holder, Order bean) {
                ((TextView)holder.getView(R.id.tvName)).setText(bean.getPickerName());
                holder.setImageUrl(getActivity(),R.id.mcHead, bean.getPortrait());
                holder.setImageUrl(getActivity(),R.id.ivIcon, bean.getLogo());
                holder.setText(R.id.tvTitle,bean.getOrderName());
                holder.setText(R.id.tvPrice,"￥"+bean.getServicePrice()+"/"+bean.getServiceUnit());
                holder.setText(R.id.tvTime,bean.getOrderDate());

                TextView tvTips=((TextView)holder.getView(R.id.tvTips));
                TextView tvTips2=((TextView)holder.getView(R.id.tvTips2));
                CountdownView countdownView = holder.getView(R.id.cv_countdownView);
                OrderBottomView orderBottomView= holder.getView(R.id.orderBottomView);

                // Rows are recycled, so the bottom view is reset with this order on every bind.
                // The handler and the WeChat object let its buttons report payment results back to
                // this fragment.
                orderBottomView.setData(bean,false);
                orderBottomView.setPayParm(mHandler,getActivity(),wxapi);
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the order up by the holder's position at click time instead of
                        // using the bound parameter, so a recycled row opens the picker now shown
                        // in it.
                        Order bean = commonAdapter.getItem(holder.getPosition());
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", bean.getPickerId());
                        startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
                    }
                });
                // Every branch sets the visibility of both the hint and the countdown, because a
                // recycled row would otherwise keep the views left by a previous order's status.
                switch (bean.getOrderStatus()) {
                    case -1://退款中
                    {
                        tvTips.setText("退款中");
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }
                    case -4://已取消
                    case -3://已取消
                    {
                        tvTips.setText("已取消");
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }
                    case -2://已退款
                    {
                        tvTips.setText("已退款");
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }
                    case 1://等待支付
                    {
                        tvTips.setText("待付款");
                        tvTips2.setText("剩余付款时间:");
                        countdownView.setVisibility(View.VISIBLE);
                        // Counts down the milliseconds left until the validity time. A deadline
                        // ten minutes ahead starts the countdown at 600000.
                        countdownView.start(DateUtil.getLongTime(bean.getValidityPeriod()) - System.currentTimeMillis());
                        tvTips2.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Status 3 is also the value updateOrder writes after a successful payment.
                    case 3://服务中
                    {
                        tvTips.setText("服务中");
                        tvTips2.setText("请尽快确认服务是否结束");
                        tvTips2.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }
                    case 4://订单完成 待评价
                    {
                        tvTips.setText("待评价");
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }
                    case 5://订单完成 已结束
                    {
                        tvTips.setText("已结束");
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                        break;
                    }

                    default:
                        // Unlisted codes show the raw number after the label. For example, status
                        // 2 shows the label followed by "2".
                        tvTips.setText("状态未知"+bean.getOrderStatus());
                        tvTips2.setVisibility(View.GONE);
                        countdownView.setVisibility(View.GONE);
                }

            }
        };

    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    protected String showTips() {
        return "";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }

 @Override
    public void onResume() {
        super.onResume();
        // 注册广播接收器
        IntentFilter filter = new IntentFilter("JB.WXPay");
        // Registered on every resume. The receiver removes itself after handling one broadcast,
        // and onDestroy tries to remove it again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);

        if (isRefresh) {
            isRefresh = false;
     onRefresh();
        }
    }
    /**
     * Receives payment results from row bottom views. A message with what 1 carries the raw result
     * string in obj and the order id in its data bundle.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String orderId = msg.getData().getString("orderId");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Marks the paid order as status 3 with no comment. The list reloads only if
                    // the server accepts the change.
                    updateOrder(orderId,3,null);
                    String webUrl = "http://api.example:9000/web/index.html#orders/" + orderId + "/pay-info/success";
                    new OrderEventHandler(null, getContext()).showOrderWeb(webUrl);

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 8000 only shows a toast and leaves the order unchanged.
                    Toast.makeText(getContext(), "支付结果确认中",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toastShow("支付取消!");

                } else {
                    // Any status other than 9000, 8000 and 6001 opens the error result page for
                    // the order.
                    String webUrl = "http://api.example:9000/web/index.html#orders/" + orderId + "/pay-info/error";
                    new OrderEventHandler(null, getContext()).showOrderWeb(webUrl);
                }
            }
        }
    };
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects extras named payResult and orderId. A result of 0 is handled like 9000 in
            // mHandler, -1 opens the error page, -2 only shows a toast, and any other value does
            // nothing.
            int result = intent.getExtras().getInt("payResult");
            String orderId = intent.getExtras().getString("orderId");

            switch (result) {
                case 0:
                    updateOrder(orderId, 3, null) ;
                    String webUrl = "http://api.example:9000/web/index.html#orders/" + orderId + "/pay-info/success";
                    new OrderEventHandler(null, getContext()).showOrderWeb(webUrl);
                    break;
                case -1://错误
                    webUrl = "http://api.example:9000/web/index.html#orders/" + orderId + "/pay-info/error";
                    new OrderEventHandler(null, getContext()).showOrderWeb(webUrl);
                    break;
                case -2://取消支付
                    toastShow("取消支付!");
                    break;
                default:
                    break;
            }
            // Unregisters after any result, unknown ones included, so a later payment relies on
            // onResume registering the receiver again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };
    /**
     * 更改订单  状态  提交数据   评价 后评
     *  @param oid 订单id
     * @param status 更改状态
     * @param comments 评论
     */
    public void updateOrder(final String oid, final int status, String comments) {
        // Failures are only logged. On success the list reloads only when the response flag is
        // set, so a rejected update leaves the shown status unchanged.
        new ApiOrder().updateOrder(oid, status, comments, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("更新订单状态", responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                Log.e("更新订单状态", responseString);
                if (response.success) {
                        onRefresh();
                }
            }
        });
    }
    /**
     * A successful finish reloads the list. Otherwise the event's message is shown as a toast.
     */
    public void onEvent(ServiceFinishEvent event){
        if(event.isSuccess()){
            onRefresh();
		}else{
            toastShow(event.getMsg());
		}
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // 已在onReceive中注销
        }
    }
}
