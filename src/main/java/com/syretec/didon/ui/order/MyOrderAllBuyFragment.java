/*
 * Lists the orders the user has bought, as two row kinds chosen by whether the order type contains
 * "bd": personal service orders and shop orders. getUrl and getKeyEntitie give the inherited list
 * code its endpoint and response key, and initListViewAdapter builds the adapter whose two
 * delegates bind each row and wire its clicks. Both delegates end their binding with
 * setOrderStatus, which fills the status labels and decides whether the delete button shows.
 * EventBus registration in onFragmentStart is paired with unregistration in onDestroy; while
 * registered, the fragment reloads on a successful ServiceFinishEvent and rebinds rows on
 * OrderDeleteEvent.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.ItemViewDelegate;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.view.StarBar;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class MyOrderAllBuyFragment extends BaseMultiItemOrderListFragment<Order> {
    /**
     * Static so another screen can set it while this one is not showing; onResume clears it before
     * refreshing, so each set causes one refresh.
     */
    public static boolean isRefresh = false;
    /**
     * Static, so every instance of this fragment shares it; setOrderStatus reads it to decide
     * whether finished and cancelled rows show the delete button.
     */
    public static boolean isShowDeleteBtn = false;

    /**
     * Stores the new flag, then refreshes so rows are rebound and setOrderStatus applies it to
     * every visible row.
     */
    public void onEvent(OrderDeleteEvent event) {
        isShowDeleteBtn = event.getIsDeleteBtn();
        initListViewAdapter();
        onRefresh();
    }

    @Override
    protected void onFragmentStart() {
        // Registration here is undone in onDestroy; without it neither onEvent handler is ever
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10:20000/orderInfo/listUserBuy";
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

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected String showTips() {
        return "您还没有任何购买记录";
    }

    @Override
    protected MultiItemTypeAdapter<Order> initListViewAdapter() {
        // The two delegates run the same "bd" test with opposite results, so each order matches
        // exactly one row layout.
        MultiItemTypeAdapter<Order> adapter = new MultiItemTypeAdapter<>(getContext());
        adapter.addItemViewDelegate(new PersonalBuyDelegate());
        adapter.addItemViewDelegate(new ShopBuyDelegate());
        return adapter;
    }

    @Override
    public void onListItemClick(Order order, AdapterView<?> parent, View view, int position, long id) {}

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means later resumes do not reload again for the same request.
        if (isRefresh) {
            isRefresh = false;
            onRefresh();
        }
    }

    public void onEvent(ServiceFinishEvent event) {
        // Only a successful finish reloads the list; a failure shows the event's message and
        // leaves the rows as they are.
        if (event.isSuccess()) onRefresh();
        else toastShow(event.getMsg());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //个人服务类
    private class PersonalBuyDelegate implements ItemViewDelegate<Order> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_pe_list;
        }

        @Override
        public boolean isForViewType(Order order, int position) {
            // Any order type without "bd" in it counts as a personal service order; for example,
            // an empty type lands here.
            return !(order.getOrderType().contains("bd"));
        }

        @Override
        public void convert(ViewHolder holder, Order order, int position) {
            // An order without service info shows empty service fields.
            if(order==null) return;
            ServiceInfo info = order.getServiceInfo();

            holder.setImageUrl(getContext(), R.id.ivIcon, info == null ? "" : info.getServiceLogo());
            holder.setText(R.id.tvTitle, info == null ? "" : info.getServiceName());
            holder.setText(R.id.tvDate, order.getOrderDate());
            // formatNum is given a precision argument of 2, and a slash is appended so the price
            // reads against the unit text set on tvUnit below.
            holder.setText(R.id.tvPrice, info == null ? "" : "¥" + NumUtil.formatNum(info.getServicePrice(), 2) + "/");
            holder.setText(R.id.tvCategoryName, info == null ? "" : info.getServiceCategoryName());
            holder.setText(R.id.tvUnit, info == null ? "" : info.getServiceUnit());
            // Status labels and delete-button visibility are set after the fields, in the same way
            // for both row kinds.
            setOrderStatus(holder, order);

            holder.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is ignored while the list is loading; unlike the shop row, this
                    // row has no fast-click check.
                    if(!isLoading) deleteOrder(order.getOrderId());
                }
            });
            holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //服务信息为空时使用默认值
                    final ServiceInfo serviceInfo = order.getServiceInfo() == null ? new ServiceInfo() : order.getServiceInfo();
                    // The picker's user info is fetched before anything opens. If the request
                    // fails, the message is shown and nothing opens.
                    ApiUser apiUser = new ApiUser();apiUser.getById(order.getPickerId(), new HttpCallBackBean<MobileUserInfo>() {
                        @Override
                        public void onSuccess(HttpResponse response, MobileUserInfo info, int rowCount) {
                            // The response arrives asynchronously, so if the fragment has finished
                            // in the meantime, nothing is started.
                            if(isFinish) return;
                            // Statuses 1, 2, 3 and -1 open the trade activity with the order,
                            // service and picker info as extras, and every other status opens the
                            // status/info fragment pair. Status 6 gets the refund label in
                            // setOrderStatus but is not in this list, so it takes the fragment
                            // path.
                            if ((1 == order.getOrderStatus()) //待付款
                                    || (3 == order.getOrderStatus()) //已付款
                                    || (2 == order.getOrderStatus()) //已付款
                                    || (-1 == order.getOrderStatus())) {  //退款中
                                Intent t = new Intent(getContext(), OrderTradeActivity.class);
                                t.putExtra("order", order);
                                t.putExtra("serviceInfo", serviceInfo);
                                t.putExtra("userInfo", info);

                                getContext().startActivity(t);
                            } else {
                                Bundle b = new Bundle();
                                b.putSerializable("data", order);
                                b.putSerializable("userInfo", info);
                                b.putSerializable("serviceInfo", serviceInfo);
                                // The two fragment ids pair with the two titles in the same order;
                                // the bundle carries the order under "data", not "order" as the
                                // intent does.
                                startFragment(FragmentBuilde.OrderInfoStatusFragmentId, FragmentBuilde.OrderInfoFragmentId, "订单状态", "订单信息", b);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseMsg, Throwable error) {
                            toastShow("网络不太给力，再试试吧");
                        }
                    });

                }
            });
        }
    }

    //公共服务类
    private class ShopBuyDelegate implements ItemViewDelegate<Order> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_order_bd_list;
        }

        @Override
        public boolean isForViewType(Order order, int position) {
            // Matches exactly the orders the personal delegate rejects.
            return order.getOrderType().contains("bd");
        }

        @Override
        public void convert(ViewHolder holder, Order order, int position) {
            if (order == null) return;
            Shop info = order.getShop();
            // A shop order without a shop shows empty shop fields.
            holder.setImageUrl(getContext(), R.id.ivIcon, info == null ? "" : info.getCover());
            holder.setText(R.id.tvTitle, info == null ? "" : info.getShopName());
            // Shows the shop's order count with a suffix; for example, 12 becomes "12单".
            holder.setText(R.id.tvBuy, info == null ? "" : info.getOrderQuantity() + "单");
            // The price comes from the order's pay amount, not from the shop, so it still shows
            // when the shop is missing.
            holder.setText(R.id.tvPrice, "¥" + NumUtil.formatNum(order.getPayAmount(), 2));
            holder.setText(R.id.tvPlace, info == null ? "" : info.getAddr());
            StarBar starBar = holder.getView(R.id.starBar);
            // The score is turned into a float through its string form; with no shop, the bar is
            // set to 0.
            starBar.setStarMark(info == null ? 0 : Float.valueOf(info.getScore().toString()));
            setOrderStatus(holder, order);

            holder.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both a fast repeat tap and a load in progress drop the delete request.
                    if (ClickUtils.isFastClick() || isLoading) return;
                    deleteOrder(order.getOrderId());
                }
            });
            holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    final Bundle b=new Bundle();
                    //是否是卖家
                    b.putBoolean("isSell",false);
                    // The buyer side passes isSell false; the sell screen passes true to the same
                    // fragment pair.
                    b.putSerializable("data", order);
                    startFragment(FragmentBuilde.BdOrderStatusFragmentId,FragmentBuilde.BdOrderInfoFragmentId,"订单状态","订单信息",b);
                }
            });
        }
    }

    private void setOrderStatus(ViewHolder holder, Order order) {
        // Rows are recycled, so on first bind the view's original colours are cached as a tag
        // keyed by its own id, and every later bind restores them. Without the restore, a reused
        // row would keep the colour set for a finished order.
        TextView orderStateView = holder.getView(R.id.orderState);
        Object defaultColors = orderStateView.getTag(R.id.orderState);
        if (defaultColors == null) orderStateView.setTag(R.id.orderState, orderStateView.getTextColors());
        else orderStateView.setTextColor((ColorStateList) defaultColors);
        // A status outside the listed cases changes nothing here, so the row keeps the texts and
        // delete-button visibility of its previous binding.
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
                // The delete button shows only when the shared flag is on; otherwise it is hidden
                // explicitly, so a recycled row cannot keep it.
                if (isShowDeleteBtn) {
                    holder.setVisible(R.id.deleteBtn, true);
                } else {
                    holder.setVisible(R.id.deleteBtn, false);
                }
                break;
            case -4:
            case -3:
                // Statuses -3 and -4 are shown as cancelled and, like finished rows, show the
                // delete button only when the flag is on.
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
