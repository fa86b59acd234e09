/*
 * Lists the current user's purchase orders through the base order-list machinery, renders each row
 * from its first order line, and lets the user delete orders. The action bar edit/done pair or an
 * OrderDeleteEvent flips isShowDeleteBtn, and each refresh rebinds the rows so convert shows or
 * hides the per-row delete button. Deleting calls the server and refreshes on success. The
 * fragment registers with the event bus in onFragmentStart and unregisters in onDestroy. A
 * successful payment event closes the fragment, and the static isRefresh flag forces one reload on
 * the next resume.
 */
package com.syretec.didon.ui.ms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MsOrderInfo;
import com.syretec.didon.domain.envent.PayMsOrderSuccessEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.BaseOrderListFragment;
import com.syretec.didon.ui.order.OrderDeleteEvent;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.NumUtil;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * @Description:购买历史
 */
public class PurchaseHistoryFragment extends BaseOrderListFragment<MsOrderInfo> {

    /** 是否显示列表删除按钮*/
    private boolean isShowDeleteBtn = false;

    /**
     * Static, so one flag is shared by every instance. This class only reads and clears it, so
     * setting it elsewhere gives exactly one reload on the next onResume.
     */
    public static boolean isRefresh;

    /**
     * Delete mode can also be switched from outside through the event bus; the refresh rebinds the
     * rows so convert applies the new flag.
     */
    @SuppressWarnings("unused")
    public void onEvent(OrderDeleteEvent event) {
        isShowDeleteBtn = event.getIsDeleteBtn();
        onRefresh();
    }

    /**
     * This registration is balanced by the unregister in onDestroy, and both event handlers
     * receive events only between the two calls.
     */
    @Override
    protected void onFragmentStart() {
        EventBus.getDefault().register(this);
        initDelBtn();
    }

    /**
     * The two action bar labels work as a toggle, starting with edit visible and done hidden. Edit
     * enters delete mode and hides itself; done leaves delete mode and shows edit again. Each view
     * is null-checked because findViewById returns null when the layout lacks that id.
     */
    private void initDelBtn() {
        final TextView textView = (TextView) contentLayout.findViewById(R.id.actionBarRightTv);
        final TextView textView1 = (TextView) contentLayout.findViewById(R.id.actionBarRightTvSecond);
        setRightTitle("编辑");
        setRightTitleSecond("完成");
        if (textView1 != null) {
            textView1.setVisibility(View.GONE);
        }
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    isShowDeleteBtn = true;
                    textView.setVisibility(View.GONE);
                    if (textView1 != null) {
                        textView1.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
        if (textView1 != null) {
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    isShowDeleteBtn = false;
                    textView1.setVisibility(View.GONE);
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected String showTips() {
        return "您还没有购买任务商品，赶紧去抢购吧";
    }

    @Override
    public String getKeyEntitie() {
        return "orderList";
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10:20000/itemOrderInfo/listUserOrder";
    }

    /**
     * ClickUtils drops rapid repeat taps, so one tap opens one detail screen. The detail fragment
     * receives only the order id, under the key orderId.
     */
    @Override
    public void onListItemClick(MsOrderInfo item, AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String orderId = item.getOrderId();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        this.startFragment(FragmentBuilde.MsPhDetailFragmentId, bundle);
    }

    @Override
    protected void onClickAdd(View view) {
        this.startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<MsOrderInfo> initListViewAdapter() {
        return new CommonAdapter<MsOrderInfo>(getContext(), R.layout.item_purchasehis_list) {
            @Override
            public void convert(final ViewHolder holder, MsOrderInfo item) {
                if (isShowDeleteBtn) {
                    holder.setVisible(R.id.deleteBtn, true);
                } else {
                    holder.setVisible(R.id.deleteBtn, false);
                }
                // The row item is looked up by the holder's position at click time rather than
                // captured, and no delete starts while a list load is in progress.
                holder.setOnClickListener(R.id.deleteBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsOrderInfo info = commonAdapter.getItem(holder.getPosition());
                        if (info != null && !isLoading) {
                            doDel(info.getOrderId());
                        }
                    }
                });
                // Title, cover image and item count all come from the first entry of the detail
                // list, so an order with several lines shows only its first line's product and
                // count. The price, pay and freight totals below are order-wide, each formatted to
                // two decimals.
                holder.setText(R.id.tvTitle, item.getDetailList().get(0).getItemSku().getName());
                holder.setText(R.id.tvPrice, "¥" + NumUtil.formatNum(item.getOrderPrice(), 2));
                holder.setText(R.id.orderTime, item.getOrderDate() + " 下单");
                String url = item.getDetailList().get(0).getItemSku().getCoverImg();
                ImageView imageView = holder.getView(R.id.ivIcon);
                Glide.with(getActivity()).load(url)
                    .error(R.drawable.icon_default)
                    .into(imageView);
                holder.setText(R.id.tvBuyNumber, "共" + item.getDetailList().get(0).getBuyNumber() + "件商品  合计: ");
                holder.setText(R.id.tvPayMoney, "¥" + NumUtil.formatNum(item.getPayAmount(), 2));
                holder.setText(R.id.tvFreight, "(含运费 ¥" + NumUtil.formatNum(item.getFreight(), 2) + ")");
                // The status string is parsed to an int and mapped to a label. Codes -7 to -5
                // share the return label, -4 to -2 share the closed label, -1 is refunding, and 1
                // to 4 run from awaiting payment to completed. For example "3" becomes 3 and shows
                // awaiting receipt. Any other code leaves the label as it was.
                switch (Integer.parseInt(item.getOrderStatus())) {
                    case -7:
                        holder.setText(R.id.tvOrderStatus, "退货中");
                        break;
                    case -6:
                        holder.setText(R.id.tvOrderStatus, "退货中");
                        break;
                    case -5:
                        holder.setText(R.id.tvOrderStatus, "退货中");
                        break;
                    case -4:
                        holder.setText(R.id.tvOrderStatus, "交易关闭");
                        break;
                    case -3:
                        holder.setText(R.id.tvOrderStatus, "交易关闭");
                        break;
                    case -2:
                        holder.setText(R.id.tvOrderStatus, "交易关闭");
                        break;
                    case -1:
                        holder.setText(R.id.tvOrderStatus, "退款中");
                        break;
                    case 1:
                        holder.setText(R.id.tvOrderStatus, "待付款");
                        break;
                    case 2:
                        holder.setText(R.id.tvOrderStatus, "待发货");
                        break;
                    case 3:
                        holder.setText(R.id.tvOrderStatus, "待收货");
                        break;
                    case 4:
                        holder.setText(R.id.tvOrderStatus, "交易成功");
                        break;
                    default:
                        break;
                }

            }

        };
    }

    /**
     * On success a toast is shown and the list refreshes so the deleted order disappears. A
     * server-side rejection shows the server's message instead, and a network failure shows a
     * fixed retry message without refreshing.
     */
    private void doDel(String orderId) {
        ApiMsCommodity api = new ApiMsCommodity();
        api.delPurchaseHistory(orderId, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String bodyString, HttpResponse baseBean) {
                if (baseBean.success) {
                    toastShow("删除成功");
                    onRefresh();
                } else {
                    toastShow(baseBean.msg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String bodyString, Throwable throwable) {
                toastShow("删除失败,请重试!");
            }

        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.purchaseHistory);
    }

    @Override
    protected int getTitleView() {
        return R.layout.title_view;
    }

    /**
     * The static flag is cleared before refreshing, so the reload runs once even if the fragment
     * resumes again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a successful payment closes this screen; a failed one leaves the list as it is.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PayMsOrderSuccessEvent event) {
        if (event.success()) {
            this.finish();
        }
    }
}
