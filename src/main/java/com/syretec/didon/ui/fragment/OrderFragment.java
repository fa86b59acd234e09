/*
 * refresh asks the API for the first 20 orders of the "type" argument and replaces the shared
 * order list with the parsed reply. The adapter then renders each order's need, voice clip and
 * state line. An empty reply shows the empty text. A failure with code 00001 on the visible tab
 * asks the host activity to sign in.
 */
package com.syretec.didon.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syretec.didon.R;
import com.syretec.didon.config.AppConfig;
import com.syretec.didon.http.api.ApiCallback;
import com.syretec.didon.http.api.ApiClient;
import com.syretec.didon.model.OrderModel;
import com.syretec.didon.ui.activity.OrderListActivity;
import com.syretec.didon.ui.custom.CustomVoice;

import java.util.ArrayList;
import java.util.List;

/** One tab of OrderListActivity: the user's orders of the argument "type" (1 all, 2 under way, 3 finished, 4 cancelled). */
public class OrderFragment extends Fragment {

	private final List<OrderModel> orders = new ArrayList<>();
	private final OrderAdapter adapter = new OrderAdapter();
	/**
	 * Also shows whether the view exists: refresh does nothing until onCreateView has set this
	 * field.
	 */
	private TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_order, container, false);
		((ListView) view.findViewById(R.id.lv_orders)).setAdapter(adapter);
		emptyText = (TextView) view.findViewById(R.id.tv_empty);
		refresh();
		return view;
	}

	/** Loads the tab's first page again. */
	public void refresh() {
		if (emptyText == null) {
			return;
		}
		// Only the first page is fetched. The arguments must hold "type".
		ApiClient.getOrders(getArguments().getInt("type"), 1, 20, new ApiCallback() {
			@Override
			public void onSuccess(String data) {
				// Replacing the list instead of appending keeps repeated refreshes from
				// duplicating orders.
				orders.clear();
				orders.addAll(new Gson().<List<OrderModel>>fromJson(data, new TypeToken<List<OrderModel>>() {
				}.getType()));
				adapter.notifyDataSetChanged();
				emptyText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// The tab in sight asks for the sign-in, once for all tabs.
				if ("00001".equals(errorCode) && getUserVisibleHint() && getActivity() instanceof OrderListActivity) {
					((OrderListActivity) getActivity()).ensureLogin();
				}
			}
		}, this);
	}

	/**
	 * Maps a state code to its label. Any negative code counts as cancelled and any other unlisted
	 * code as in process, so -1 gives 已取消 and 15 gives 处理中.
	 */
	private static String stateText(int state) {
		switch (state) {
		case 11:
			return "等待帮助者接单";
		case 21:
			return "帮助者已接单";
		case 23:
			return "帮助中";
		case 12:
			return "帮助已完成";
		case 16:
			return "已评价";
		default:
			return state < 0 ? "已取消" : "处理中";
		}
	}

	private class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public OrderModel getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled, so every field below, including the voice's visibility, is set
			// again to clear state left by the row's previous order.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_order, parent, false);
			}
			// For state 23, paid 12.5 and tip 5, the state line reads "帮助中  费用12.50元  小费5元".
			OrderModel order = getItem(position);
			TextView needText = (TextView) view.findViewById(R.id.tv_order_need);
			CustomVoice voice = (CustomVoice) view.findViewById(R.id.cv_order_voice);
			// needyType 0 is a written need, 1 a spoken one (its file name in userNeedy).
			needText.setText(order.needyType == 0 ? order.userNeedy : "语音需求");
			voice.setVisibility(order.needyType == 1 ? View.VISIBLE : View.GONE);
			if (order.needyType == 1) {
				// The voice address is the configured base URL followed by the file name, with the
				// length in seconds taken from speechLong.
				voice.setVoice(AppConfig.videoBaseUrl + order.userNeedy, order.speechLong);
			}
			((TextView) view.findViewById(R.id.tv_order_state)).setText(
					String.format("%s  费用%.2f元  小费%d元", stateText(order.orderState), order.paidAmount, order.tip));
			return view;
		}
	}
}
