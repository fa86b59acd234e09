/*
 * Shows a shop order's current status and order code, then loads its status records into a list
 * that falls back to an empty view. The order and the seller flag come from the host activity's
 * intent extras and are read once in onCreateFragment. While its view exists the fragment is
 * registered on EventBus, and each BdOrderUpdateEvent writes the new status into the local order,
 * redraws it and reloads the records.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.envent.BdOrderUpdateEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiBd;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseFragment;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 订单状态 tab of a shop (帮店) order, beside BdOrderInfoFragment: the current status of the
 * order in the "data" extra and its status records from /shop/order/getOrderDetails, for the
 * seller ("isSell") or the buyer.
 */
public class BdOrderStatusFragment extends BaseFragment {

    TextView tvStatus;
    TextView tvOrderCode;
    ListView listView;
    TextView tvEmpty;
    CommonAdapter<Map<String, Object>> adapter;

    Order data;
    boolean isSell; // 我是卖家

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleView(0);
        View root = getView(inflater, R.layout.fragment_order_status, container);
        tvStatus = (TextView) root.findViewById(R.id.order_status_state);
        tvOrderCode = (TextView) root.findViewById(R.id.order_status_code);
        listView = (ListView) root.findViewById(R.id.order_status_list);
        tvEmpty = (TextView) root.findViewById(R.id.order_status_empty);
        // Adapter and status wording come from OrderInfoStatusFragment's static helpers, so both
        // order screens render records the same way.
        adapter = OrderInfoStatusFragment.createRecordAdapter(this);
        listView.setAdapter(adapter);
        // The empty view shows until records arrive, and stays after a failed load.
        listView.setEmptyView(tvEmpty);
        // The host intent must carry extras; a missing "isSell" reads as false (buyer), a missing
        // "data" leaves the screen blank with no request.
        isSell = getActivity().getIntent().getExtras().getBoolean("isSell");
        data = (Order) getActivity().getIntent().getExtras().getSerializable("data");
        showStatus();
        loadRecords();
        // Registered after data is read; onDestroyView unregisters.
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

    private void showStatus() {
        if (data == null) {
            return;
        }
        tvStatus.setText(OrderInfoStatusFragment.statusText(data.getOrderStatus()));
        tvOrderCode.setText("订单号: " + data.getOrderCode());
    }

    private void loadRecords() {
        if (data == null) {
            return;
        }
        // The records are requested for the seller's or the buyer's side of the same order id.
        String category = isSell ? ApiOrder.OrderCategorySell : ApiOrder.OrderCategoryBuy;
        new ApiBd().getBdOrderStatus(data.getOrderId(), category, new HttpCallBackBean<List<Map<String, Object>>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Map<String, Object>> records, int statusCode) {
                // isFinish drops answers that arrive after the fragment has finished.
                if (isFinish) return;
                // A reply the server marks unsuccessful keeps the old records and shows its
                // message.
                if (response.success) {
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
        }.setKeyEntitie("orderDetails"));
    }

    /**
     * Status changes made on the 订单信息 tab (index 1) or by the rating screen.
     */
    public void onEvent(BdOrderUpdateEvent event) {
        if (data == null) {
            return;
        }
        // The event's status replaces the local one first, so the status line shows it; the
        // records are then fetched again.
        data.setOrderStatus(event.getStatus());
        showStatus();
        loadRecords();
    }
}
