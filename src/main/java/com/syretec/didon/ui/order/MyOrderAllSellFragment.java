/*
 * Lists the orders the user has sold, with personal service rows and shop rows split by whether
 * the order type contains "bd". getUrl and getKeyEntitie give the inherited list code its endpoint
 * and response key, and the adapter's two delegates bind each row, wire its open and delete
 * clicks, and call setOrderStatus for the labels and delete-button visibility. EventBus
 * registration in onFragmentStart is paired with unregistration in onDestroy; while registered,
 * the fragment reloads on a successful ApplyRefundEvent and rebinds on OrderDeleteEvent.
 * modifyOrderPirce sends a new price and reloads the list once the server accepts it.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.ItemViewDelegate;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.domain.envent.ApplyRefundEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.NumUtil;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class MyOrderAllSellFragment extends BaseMultiItemOrderListFragment<Order> {
    /**
     * Static so another screen can request a reload; onResume clears it before refreshing, so each
     * set causes one refresh.
     */
    public static boolean isRefresh = false;
    /**
     * Per instance, unlike the buy list's static flag; only OrderDeleteEvent changes it, and
     * setOrderStatus reads it for finished and cancelled rows.
     */
    private boolean isShowDeleteBtn = false;
    MActionDialog dialog;

    /**
     * Stores the new flag, then refreshes so rows are rebound with the new delete-button
     * visibility.
     */
    public void onEvent(OrderDeleteEvent event) {
        isShowDeleteBtn = event.getIsDeleteBtn();
        initListViewAdapter();
        onRefresh();
    }

    @Override
    protected void onFragmentStart() {
        // Undone in onDestroy; without this registration none of the onEvent handlers run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10:20000/orderInfo/listUserSell";
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    /**
     * Stays empty unless setOrderStatus(int) is called with a non-zero value.
     */
    String orderStatus = "";

    /**
     * Chainable setter that shares its name with the private row-binding setOrderStatus. A value
     * of 0 leaves the field unchanged, and any other value is stored as its decimal string; for
     * example, -1 becomes "-1".
     */
    public MyOrderAllSellFragment setOrderStatus(int orderStatus) {
        if (orderStatus != 0) {
            this.orderStatus = orderStatus + "";
        }
        return this;
    }

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected String showTips() {
        return "您还没有出售记录";
    }

    @Override
    protected MultiItemTypeAdapter<Order> initListViewAdapter() {
        // The adapter is built with the host activity as its context. The two delegates run the
        // same "bd" test with opposite results, so each order matches exactly one layout.
        MultiItemTypeAdapter<Order> adapter = new MultiItemTypeAdapter<>(getActivity());
        adapter.addItemViewDelegate(new PersonalSellDelegate());
        adapter.addItemViewDelegate(new ShopSellDelegate());

        return adapter;
    }

    @Override
    public void onListItemClick(Order order, AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first keeps later resumes from reloading again for the same request.
        if (isRefresh) {
            isRefresh = false;
            onRefresh();
        }
    }


    /**
     * Sends the order id, a fixed argument of 1 and the new price. A transport failure and a
     * server refusal are reported separately, and only an accepted change reloads the list.
     */
    public void modifyOrderPirce(Order order, String price) {

        ApiOrder api = new ApiOrder();

        api.modifyOrderPrice(order.getOrderId(), 1, price, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseMsg, Throwable error) {
                toastShow("修改失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseMsg, HttpResponse response) {
                // A reply can arrive yet still reject the change; in that case the server's msg is
                // shown and the list is left as it is.
                if (response.success) {
                    toastShow("价格修改成功");
                    onRefresh();
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    public void onEvent(ApplyRefundEvent event) {
        // Only a successful refund event reloads the list; a failure shows the event's message
        // instead.
        if (event.isSuccess()) onRefresh();
        else toastShow(event.getMsg());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //个人服务类
    private class PersonalSellDelegate implements ItemViewDelegate<Order> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_sell_pe_list;
        }

        @Override
        public boolean isForViewType(Order order, int position) {
            // Any order type without "bd" counts as a personal service order; for example, an
            // empty type lands here.
            return !(order.getOrderType().contains("bd"));
        }

        @Override
        public void convert(ViewHolder holder, Order order, int position) {
            // An order without service info shows empty service fields.
            if(order==null) return;
            ServiceInfo info = order.getServiceInfo();
            holder.setImageUrl(getContext(), R.id.ivIcon, info == null ? "" : info.getServiceLogo());
            holder.setText(R.id.tvTitle, info == null ? "" : info.getServiceName());
            holder.setText(R.id.tvCategoryName, info == null ? "" : info.getServiceCategoryName());
            holder.setText(R.id.tvDate, order.getOrderDate());
            // formatNum is given a precision argument of 2, and a trailing slash makes the price
            // read against the unit text set on the next line.
            holder.setText(R.id.tvPrice, info == null ? "" : "¥" + NumUtil.formatNum(info.getServicePrice(), 2) + "/");
            holder.setText(R.id.tvUnit, info == null ? "" : info.getServiceUnit());

            // Labels and delete-button visibility are set after the fields, the same way for both
            // row kinds.
            setOrderStatus(holder, order);

            holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //服务信息为空时使用默认值
                    final ServiceInfo serviceInfo = order.getServiceInfo() == null ? new ServiceInfo() : order.getServiceInfo();
                    // The picker's user info is fetched before anything opens. If it fails, the
                    // message is shown and nothing opens.
                    ApiUser apiUser = new ApiUser();apiUser.getById(order.getPickerId(), new HttpCallBackBean<MobileUserInfo>() {
                        @Override
                        public void onSuccess(HttpResponse response, MobileUserInfo info, int rowCount) {
                            // The user-info reply is asynchronous, so if the fragment has finished
                            // meanwhile, nothing is opened.
                            if(isFinish) return;
                            // Statuses 1, 2, 3 and -1 open the seller's trade activity with the
                            // order, service and picker info as extras; every other status opens
                            // the status/info fragment pair. Status 6 shows the refund label in
                            // setOrderStatus but is not listed here, so it takes the fragment
                            // path.
                            if ((1 == order.getOrderStatus()) //待付款
                                    || (3 == order.getOrderStatus()) //已付款
                                    || (2 == order.getOrderStatus()) //已付款
                                    || (-1 == order.getOrderStatus())) {  //退款中
                                Intent t = new Intent(getContext(), OrderTradeSellActivity.class);
                                t.putExtra("order", order);
                                t.putExtra("serviceInfo", serviceInfo);
                                t.putExtra("userInfo", info);
                                getContext().startActivity(t);
                            } else {
                                Bundle b = new Bundle();
                                b.putSerializable("data", order);
                                b.putSerializable("userInfo", info);
                                b.putSerializable("serviceInfo", serviceInfo);
                                // The fragment ids pair with the titles in order, and the bundle
                                // holds the order under "data", not "order" as in the intent.
                                startFragment(FragmentBuilde.OrderInfoStatusFragmentId, FragmentBuilde.OrderInfoFragmentId, "订单状态", "订单信息", b);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseMsg, Throwable error) {
                            // Any failure of the user-info request shows this message and opens
                            // nothing.
                            toastShow("网络不太给力，再试试吧");
                        }
                    });
                }
            });
            holder.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while a load is in progress; unlike the shop row, this row has no
                    // fast-click check.
                    if(!isLoading) deleteOrder(order.getOrderId());
                }
            });
        }
    }

    //公共服务类
    private class ShopSellDelegate implements ItemViewDelegate<Order> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_sell_bd_list;
        }

        @Override
        public boolean isForViewType(Order order, int position) {
            // Matches exactly the orders the personal delegate rejects.
            return order.getOrderType().contains("bd");
        }

        @Override
        public void convert(ViewHolder holder, Order order, int position) {
            if(order==null) return;
            Shop info = order.getShop();
            // A shop order without a shop shows empty shop fields.
            holder.setImageUrl(getContext(), R.id.ivIcon, info == null ? "" : info.getCover());
            holder.setText(R.id.tvTitle, info == null ? "" : info.getShopName());
            // Unlike the buyer's shop row, this row shows the order date and no address, order
            // count or rating.
            holder.setText(R.id.tvDate, order.getOrderDate());
            // The price comes from the order's pay amount, so it still shows when the shop is
            // missing.
            holder.setText(R.id.tvPrice, "¥" + NumUtil.formatNum(order.getPayAmount(), 2));
            setOrderStatus(holder, order);

            holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    final Bundle b=new Bundle();
                    //是否是卖家
                    b.putBoolean("isSell",true);
                    // isSell true marks the seller's view for the same fragment pair that the buy
                    // list opens with false.
                    b.putSerializable("data", order);
                    startFragment(FragmentBuilde.BdOrderStatusFragmentId,FragmentBuilde.BdOrderInfoFragmentId,"订单状态","订单信息",b);
                }
            });
            holder.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both a fast repeat tap and a load in progress drop the delete request.
                    if (ClickUtils.isFastClick() || isLoading) return;
                    deleteOrder(order.getOrderId());
                }
            });
        }
    }

    private void setOrderStatus(ViewHolder holder, Order order) {
        // Recycled rows need the original colours back: the first bind caches them as a tag keyed
        // by the view's own id, and later binds restore them before the switch. Without this, a
        // reused row would keep the finished-row colour.
        TextView orderStateView = holder.getView(R.id.orderState);
        Object defaultColors = orderStateView.getTag(R.id.orderState);
        if (defaultColors == null) orderStateView.setTag(R.id.orderState, orderStateView.getTextColors());
        else orderStateView.setTextColor((ColorStateList) defaultColors);
        // A status outside the listed cases changes nothing, so the row keeps the texts and button
        // visibility of its previous binding.
        switch (order.getOrderStatus()) {
            case 1:
                holder.setText(R.id.orderState, "服务中");
                holder.setText(R.id.payState, "待付款");
                holder.setVisible(R.id.deleteBtn, false);
                break;
            case 2:
            case 3:
                holder.setText(R.id.orderState, "服务中");
                holder.setText(R.id.payState, "已付款");
                holder.setVisible(R.id.deleteBtn, false);
                break;
            case -1:
            case 6:
                holder.setText(R.id.orderState, "服务中");
                holder.setText(R.id.payState, "退款中");
                holder.setVisible(R.id.deleteBtn, false);
                break;
            case -2:
            case 4:
            case 5:
                // Statuses -2, 4 and 5 are shown as finished and clear the pay label.
                holder.setText(R.id.orderState, "已完成");
                // Only finished rows set a text colour; other rows keep the layout's colour.
                holder.setTextColor(R.id.orderState, Color.parseColor("#353542"));
                holder.setText(R.id.payState, "");
                // The button shows only when this instance's flag is on; otherwise it is hidden
                // explicitly, so a recycled row cannot keep it.
                if (isShowDeleteBtn) {
                    holder.setVisible(R.id.deleteBtn, true);
                } else {
                    holder.setVisible(R.id.deleteBtn, false);
                }
                break;
            case -4:
            case -3:
                // Statuses -3 and -4 are shown as cancelled and follow the same delete-button rule
                // as finished rows.
                holder.setText(R.id.orderState, "已取消");
                holder.setText(R.id.payState, "");
                if (isShowDeleteBtn) {
                    holder.setVisible(R.id.deleteBtn, true);
                } else {
                    holder.setVisible(R.id.deleteBtn, false);
                }
                break;
        }

    }
}
