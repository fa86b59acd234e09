/*
 * Lists orders fetched for the current user's id as pickerId, filtered by the status passed to
 * setOrderStatus. MyOrderSellFragment builds it as the second tab with status 1. The adapter from
 * initListViewAdapter fills each row and turns the status code into a label. onRefresh reloads the
 * list in three cases: after an ApplyRefundEvent reports success over EventBus, after
 * modifyOrderPirce gets a successful reply, or on resume when this class's static isRefresh flag
 * is set. The EventBus subscription lasts from onFragmentStart to onDestroy.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ApplyRefundEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.OrderBottomView;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class MyOrderSellRevPayTabFragment extends BasePullToRefreshFragment<Order> {
    /**
     * Stays empty unless setOrderStatus gets a nonzero value, and is then used as the orderStatus
     * query value in getUrl.
     */
    String orderStatus = "";
    MActionDialog dialog;

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected void onFragmentStart() {
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the same instance for chaining. Zero is ignored, so the field keeps its empty
     * default. For example, 1 becomes "1", which gives orderStatus=1 in the request.
     */
    public MyOrderSellRevPayTabFragment setOrderStatus(int orderStatus) {
        if (orderStatus!=0){
            this.orderStatus = orderStatus+"";
        }
        return MyOrderSellRevPayTabFragment.this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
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
    protected String getUrl() {
        // For example, user id 7 with status "1" gives
        // /order/findByUserIdAndStatus.do?pickerId=7&orderStatus=1.
        return   "/order/findByUserIdAndStatus.do?pickerId=" + UserHelp.getInstance().getUserId() + "&orderStatus=" + orderStatus;
    }
    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View v) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<Order> initListViewAdapter() {
        return new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {

            @Override
            public void convert(final ViewHolder holder, final Order order) {
                holder.setText(R.id.tvName, order.getPublisherName());
                holder.setImageUrl(getActivity(), R.id.mcHead, order.getServicePortrait());
                holder.setImageUrl(getActivity(), R.id.ivIcon, order.getLogo());
                holder.setText(R.id.tvTitle, order.getOrderName());
                holder.setText(R.id.tvPrice, order.getServicePrice()+"/"+order.getServiceUnit());
                holder.setText(R.id.tvTime, order.getOrderDate());
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the order by the holder's position at tap time, not the order
                        // captured when this row was bound, and opens that publisher's user info
                        // screen.
                        Order tapped = commonAdapter.getItem(holder.getPosition());
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", tapped.getPublisherId());
                        startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
                    }
                });
                final OrderBottomView orderBottomView = holder.getView(R.id.orderBottomView);
                orderBottomView.setData(order,true);

                final TextView tvTips = holder.getView(R.id.tvTips);
                final TextView tvTips2 = holder.getView(R.id.tvTips2);
                // Both -4 and -3 show the cancelled label. Every branch sets tvTips and the
                // visibility of tvTips2, so a holder that is reused shows nothing left from its
                // last order. Only status 3 makes tvTips2 visible, with the prompt to confirm that
                // the service has ended.
                switch (order.getOrderStatus()){
                    case -4:
                    case -3://已取消
                        tvTips.setText("已取消");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case -2:
                        tvTips.setText("已退款");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case -1:
                        tvTips.setText("退款中");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvTips.setText("待收款");
                        tvTips2.setVisibility(View.GONE);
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
                    default:
                        // An unlisted code, for example 2, shows the unknown-status text with the
                        // raw number appended: 状态未知2.
                        tvTips.setText("状态未知"+order.getOrderStatus());
                        tvTips2.setVisibility(View.GONE);
                        break;

                }

            }
        };
    }

    @SuppressWarnings("unused")
    public void onEvent(ApplyRefundEvent event) {
        if (event.isSuccess()) {
            onRefresh();
        } else {
            //has something wrong
            toastShow(event.getMsg());
        }
    }
    @Override
    public void onListItemClick(Order order, AdapterView<?> parent, View view, int position, long id) {
    }

    /*修改订单*/
    public void modifyOrderPirce(final Order order, final String price) {
        ApiOrder apiOrder = new ApiOrder();
        // Passes the order id, a fixed 1 and the unparsed price string. A network failure shows a
        // fixed error toast. A reply with success false shows response.msg, and only a successful
        // reply confirms and reloads.
        apiOrder.modifyOrderPrice(order.getOrderId(), 1, price, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("修改失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success){
                    toastShow("价格修改成功");
                    onRefresh();
                }else {
                    toastShow(response.msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onFragmentStart, so later ApplyRefundEvents no longer
        // reach this instance.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Static and belonging to this class alone. Setting MyOrderSellAllTabFragment.isRefresh does
     * not affect it, and the reverse holds too.
     */
    public static boolean isRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // The first resumed instance that sees true clears the flag before reloading, so one
        // request causes only one reload.
        if (isRefresh){
            isRefresh = false;
            onRefresh();
        }
    }


    public void applyRefund(Order order) {
    }
}
