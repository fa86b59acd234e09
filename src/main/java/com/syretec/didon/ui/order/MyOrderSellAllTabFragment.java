/*
 * Shows a list of orders fetched for the current user's id as pickerId, optionally filtered by a
 * status code that must be set before the fragment is used. getUrl builds the request path, and
 * the adapter from initListViewAdapter fills one row per Order, turning the numeric status into a
 * label. The list reloads through onRefresh in three cases: after a successful ApplyRefundEvent
 * arrives over EventBus, after a successful price change in modifyOrderPirce, or on resume when
 * the static isRefresh flag is set. Registration with EventBus in onFragmentStart is paired with
 * unregistering in onDestroy.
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

public class MyOrderSellAllTabFragment extends BasePullToRefreshFragment<Order> {
    /**
     * Stays empty unless setOrderStatus receives a nonzero value, and is appended unchanged to the
     * query in getUrl.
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
     * Returns the instance so a tab can be created and configured in one expression. Zero leaves
     * the field unchanged, so the query parameter has no value. For example, 3 is stored as "3"
     * and -2 as "-2".
     */
    public MyOrderSellAllTabFragment setOrderStatus(int orderStatus) {
        if (orderStatus!=0){
            this.orderStatus = orderStatus+"";
        }
        return MyOrderSellAllTabFragment.this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }
    /**
     * Static, so every instance of this class shares this one flag, which is separate from the
     * same-named flags in the other tab classes. The first instance to resume while it is true
     * clears it and reloads, and later instances see false.
     */
    public static boolean isRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh){
            isRefresh = false;
            onRefresh();
        }
    }

    @Override
    protected String showTips() {
        return "";
    }
    @Override
    protected String getUrl() {
        // For example, user id 42 with status "1" gives
        // /order/findByUserIdAndStatus.do?pickerId=42&orderStatus=1. With no status set, the path
        // ends in orderStatus=.
        return   "/order/findByUserIdAndStatus.do?pickerId=" + UserHelp.getInstance().getUserId() + "&orderStatus=" + orderStatus;
    }
    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View v) {
        // Opens the service edit screen even though isShowAddBtn returns false for this tab.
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
                        // Fetches the order again from commonAdapter at the holder's current
                        // position when the tap happens, instead of using the order captured at
                        // bind time.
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
                // Codes -4 and -3 share the cancelled label. Every branch sets the tvTips text and
                // also the tvTips2 visibility, so a holder that is bound again keeps nothing from
                // its previous order. Only status 3 makes tvTips2 visible, with a prompt to
                // confirm whether the service has ended.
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
                        // A code with no case, such as 2, shows the unknown-status text followed
                        // by the raw number, giving 状态未知2.
                        tvTips.setText("状态未知"+order.getOrderStatus());
                        tvTips2.setVisibility(View.GONE);
                        break;

                }

            }
        };
    }

    /**
     * Receives events only while registered. On success it reloads the list, and on failure it
     * shows the event's message without reloading.
     */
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
        // Sends the order id, the fixed value 1 and the price string as given. A transport failure
        // shows a fixed failure toast. A reply with success false shows the server's msg and does
        // not reload. Only a successful reply shows the confirmation and reloads the list, so the
        // rows pick up the new price.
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
        // Pairs with the register call in onFragmentStart, so the destroyed fragment no longer
        // receives ApplyRefundEvent.
        EventBus.getDefault().unregister(this);
    }
}
