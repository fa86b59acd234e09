/*
 * Shows one order's current status and its list of status records. onCreateFragment reads the
 * order from the host activity's "data" extra. showStatus fills the two labels from it, and
 * loadRecords fetches the records into a CommonAdapter-backed list. getOrderInfo fetches the
 * status again when a ServiceFinishEvent arrives, or on resume while the shared static isRefresh
 * flag is set. On success it updates data, redraws the labels, reloads the records and clears the
 * flag. The EventBus registration made in onCreateFragment is undone in onDestroyView.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 订单状态 tab of a service order (the first page beside OrderInfoFragment): the current status
 * of the order in the host intent's "data" extra, and its status records from
 * /order/getOrderDetails.do, seen as bought or sold by the current user.
 */
public class OrderInfoStatusFragment extends BaseFragment {

    /**
     * Set by the order web pages after they changed the order; the next resume reloads it.
     */
    public static boolean isRefresh = false;

    TextView tvStatus;
    TextView tvOrderCode;
    ListView listView;
    TextView tvEmpty;
    /**
     * Rows are the raw record maps from the server; createRecordAdapter reads "title" and
     * "modifyTime" from each one.
     */
    CommonAdapter<Map<String, Object>> adapter;

    /**
     * The order passed in by the host activity. When it is null, showStatus, loadRecords and
     * getOrderInfo all return without doing anything.
     */
    Order data;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        View root = getView(inflater, R.layout.fragment_order_status, container);
        tvStatus = (TextView) root.findViewById(R.id.order_status_state);
        tvOrderCode = (TextView) root.findViewById(R.id.order_status_code);
        listView = (ListView) root.findViewById(R.id.order_status_list);
        tvEmpty = (TextView) root.findViewById(R.id.order_status_empty);
        adapter = createRecordAdapter(this);
        listView.setAdapter(adapter);
        // With no rows the list shows tvEmpty instead, including while the records request is
        // still outstanding.
        listView.setEmptyView(tvEmpty);
        // FragmentTwoActivity gets the bundle merged into its extras.
        data = (Order) getActivity().getIntent().getExtras().getSerializable("data");
        // The labels come straight from the passed order; the records need a request and fill the
        // list when it answers.
        showStatus();
        loadRecords();
        // Paired with the unregister in onDestroyView, so onEvent stops being called once the view
        // is gone.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with the flag clear makes no request at all.
        if (isRefresh) {
            getOrderInfo();
        }
    }

    private void showStatus() {
        if (data == null) {
            return;
        }
        tvStatus.setText(statusText(data.getOrderStatus()));
        tvOrderCode.setText("订单号: " + data.getOrderCode());
    }

    /**
     * 订单状态记录; the same order is "bought" for its publisher and "sold" for everyone else.
     */
    private void loadRecords() {
        if (data == null) {
            return;
        }
        // The buy category is used when the current user's id matches the order's publisher id;
        // anyone else gets the sell category. TextUtils.equals also treats two nulls as equal.
        String category = TextUtils.equals(UserHelp.getInstance().getUserId(), data.getPublisherId())
                ? ApiOrder.OrderCategoryBuy : ApiOrder.OrderCategorySell;
        new ApiOrder().getOrderDetails(data.getOrderId(), category, new HttpCallBackBean<List<Map<String, Object>>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Map<String, Object>> records, int statusCode) {
                // Answers that arrive once isFinish is set are dropped, so no view or toast is
                // touched.
                if (isFinish) return;
                if (response.success) {
                    // The new list replaces the old rows, and notifyDataSetChanged makes the
                    // ListView redraw them.
                    adapter.setData(records);
                    adapter.notifyDataSetChanged();
                } else {
                    toastShow(response.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) return;
                toastShow("网络不太给力，再试试吧");
            }
        });
    }

    /**
     * Reads the order's current status again, as OrderInfoFragment does.
     */
    public void getOrderInfo() {
        if (data == null) {
            return;
        }
        new ApiOrder().getOrder(data.getOrderId(), new HttpCallBackBean<Order>() {
            @Override
            public void onSuccess(HttpResponse response, Order order, int count) {
                if (isFinish) return;
                if (response.success && order != null) {
                    // Only the status is copied into the existing data object, so the order code
                    // and ids keep the values that came with the intent.
                    data.setOrderStatus(order.getOrderStatus());
                    showStatus();
                    loadRecords();
                    // Cleared only after a successful answer; a failure leaves it set so the next
                    // onResume tries again.
                    isRefresh = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 结束服务之后刷新状态
     */
    public void onEvent(ServiceFinishEvent event) {
        getOrderInfo();
        // If the request just started fails, the flag stays set and the next onResume retries.
        isRefresh = true;
    }

    /**
     * Status words as the order lists show them (MyOrderAllBuyFragment / MyOrderAllSellFragment).
     */
    static String statusText(int orderStatus) {
        // Example: 2 and 3 both give "服务中 · 已付款", and -2, 4 and 5 give "已完成". A code not listed,
        // such as 0, gives an empty string, which blanks the label.
        switch (orderStatus) {
            case 1:
                return "服务中 · 待付款";
            case 2:
            case 3:
                return "服务中 · 已付款";
            case -1:
            case 6:
                return "服务中 · 退款中";
            case -2:
            case 4:
            case 5:
                return "已完成";
            case -4:
            case -3:
                return "已取消";
            default:
                return "";
        }
    }

    /**
     * One row per status record: its "title" and its "modifyTime".
     */
    static CommonAdapter<Map<String, Object>> createRecordAdapter(BaseFragment fragment) {
        // Each row inflates item_order_status_record; keys missing from the map show as empty text
        // through valueOf.
        return new CommonAdapter<Map<String, Object>>(fragment.getActivity(), R.layout.item_order_status_record) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> record) {
                holder.setText(R.id.order_status_record_title, valueOf(record, "title"));
                holder.setText(R.id.order_status_record_time, valueOf(record, "modifyTime"));
            }
        };
    }

    private static String valueOf(Map<String, Object> record, String key) {
        Object value = record.get(key);
        // An absent or null value becomes an empty string; any other object is shown through its
        // toString.
        return value == null ? "" : value.toString();
    }
}
