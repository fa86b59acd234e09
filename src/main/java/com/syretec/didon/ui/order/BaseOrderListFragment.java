/*
 * Shows a paged, pull-to-refresh list of items of type T, loaded from a URL that a subclass
 * supplies. onCreateFragment binds the views and resolves the element class from the subclass's
 * type argument. initView then wires the list, footer and scroll listener, and lazyLoad starts the
 * first refresh once the fragment is visible. Refresh resets to page 1 and load-more advances the
 * page, and both go through loadData. loadData runs one request at a time, tags it with a sequence
 * number, and on reply replaces or appends adapter data and updates the footer or empty panel. The
 * fields page, isLoading and requestSeq are shared between these paths and the network callbacks.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.ApiList;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.CommonApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseOrderListFragment<T> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	@Bind(R.id.swipeRefreshLayout)
	protected SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.ivAdd)
	protected ImageButton btnAdd;
	@Bind(R.id.listView)
	protected ListView listView;

	@Bind(R.id.layout_noData)
	protected RelativeLayout layout_noData;

	@Bind(R.id.tvDesc)
	protected TextView tvDesc;

	/**
	 * One-based page sent as pn. A failed load-more steps it back down.
	 */
	protected int page = 1;

	protected int PageSize = 15;
	private ApiList mApiList;
	/**
	 * True from the start of a request until its reply is handled; onRefresh forces it back to
	 * false.
	 */
	protected boolean isLoading = false;
	/**
	 * Incremented for each request. A reply is handled only if the number it captured still equals
	 * this value.
	 */
	private int requestSeq;

	protected CommonAdapter<T> commonAdapter;
	protected View progressBar;
	protected TextView tvEnd;
	protected View footerView;

	/** 是否可见 */
	protected boolean isVisible = true;

	/** 是否显示加载更多 */
	protected boolean isLoadMore = true;
	/** 是否能刷新 */
	protected boolean isFreshing;
	/**
	 * Element class used for JSON parsing. It stays null if the runtime class's superclass is not
	 * parameterized.
	 */
	private Class<T> clazz;

	/**
	 * Adapter position of the last visible row, which can be the footer at position getCount().
	 */
	private int lastItem;

	@Override
	public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApiList = new ApiList();

		// For a subclass declared as Foo extends BaseOrderListFragment<Order>, the generic
		// superclass is BaseOrderListFragment<Order> and pt[0] is Order.class.
		Type type = super.getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] pt = ((ParameterizedType) type).getActualTypeArguments();
			clazz = (Class<T>) pt[0];
		}

		View view = getView(inflater, R.layout._base_pulltorefresh_fragment,
				container);
		ButterKnife.bind(this, view);
		initView(view);
		// Arms the one-time initial load; lazyLoad clears the flag when it fires, so later
		// visibility changes do not reload.
		isFreshing = true;
		lazyLoad();
		onFragmentStart();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onInvisible() {
	}

	protected void onVisible() {
		lazyLoad();
	}

	/** 显示时加载数据 */
	protected void lazyLoad() {
		// Loads only when the initial load is still pending and the fragment is visible.
		// Visibility changes before the view exists therefore leave the load for onCreateFragment.
		if (!isFreshing || !isVisible)
			return;
		if (swipeRefreshLayout != null) {
			// Posting defers the refresh until the layout is attached, so the spinner set in
			// refreshing() can show.
			swipeRefreshLayout.post(new Runnable() {

				@Override
				public void run() {
					isFreshing = false;
					refreshing();
				}
			});
		}
	}

	/**
	 * 创建视图后调用
	 */
	protected void onFragmentStart() {
	}

	// 初始化
	protected void initView(View view) {
		if (isShowAddBtn()) {
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(this);
		} else {
			btnAdd.setVisibility(View.GONE);
		}

		// 设置ListView
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is added as not selectable and there are no headers, so position
				// indexes directly into commonAdapter.
				onListItemClick(commonAdapter.getItem(position), parent, view,
						position, id);
			}
		});
		commonAdapter = initListViewAdapter();
		listView.setAdapter(commonAdapter);
		footerView = View.inflate(getActivity(), R.layout.view_list_foot, null);

		tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
		progressBar = footerView.findViewById(R.id.progressBar);
		footerView.setVisibility(View.INVISIBLE);
		// The footer stays invisible until the first loadMore. Its tvEnd and progressBar carry the
		// load-more and end-of-list state.
		listView.addFooterView(footerView, null, false);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_bg,
				R.color.accent);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With 15 items the footer sits at position 15. First visible 8 with 8 rows
				// visible gives 15, meaning the footer is on screen.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				Log.i("", "" + lastItem);
				boolean enable = false;
				if (listView != null && listView.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = listView
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listView.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				// Pull-to-refresh is enabled only while the first row is at the very top;
				// otherwise the swipe gesture would compete with scrolling the list up.
				swipeRefreshLayout.setEnabled(enable);

			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				Log.i("", "onScrollStateChanged");

				if (scrollState == SCROLL_STATE_IDLE) {

					Log.i("", "--idle--");
				}
				// Loads more only once scrolling has stopped with the footer visible, and only
				// while isLoadMore allows it.
				if (isLoadMore
						&& lastItem == commonAdapter.getCount()
						&& scrollState == SCROLL_STATE_IDLE) {
					loadMore();
				}
			}
		});
	}

	// 加上这个，只是为了能再网络请求的时候在转框显示出来
	protected void refreshing() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing isLoading lets loadData start a new request. The new sequence number makes the
		// older reply be ignored.
		page = 1;
		// A refresh replaces any request still in flight; its reply is ignored.
		isLoading = false;

		tvEnd.setText("");
		// Removes the end-of-list marker that successNullData sets.
		tvEnd.setTag(null);
		progressBar.setVisibility(View.GONE);

		loadData();
	}

	protected void loadMore() {
		// Skipping here keeps page from advancing while a request is running.
		if (isLoading) {
			return;
		}
		// 正在加载更多
		if (footerView.getVisibility() != View.VISIBLE) {
			footerView.setVisibility(View.VISIBLE);
		}
		page++;
		tvEnd.setText("正在加载中");
		progressBar.setVisibility(View.VISIBLE);
		loadData();
	}

	protected void loadData() {

		// The spinner is stopped so a pull gesture made during a load does not stay spinning.
		if (isLoading) {
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		isLoading = true;
		// Captured by both callbacks to detect replies from superseded requests.
		final int seq = ++requestSeq;

		RequestParams requestParams = ApiBase.getRequestParams();
		requestParams.put("pn", page + "");
		// start is (page - 1) * 10, for example 20 for page 3.
		requestParams.put("start", (page - 1) * 10);
		requestParams.put("ps", "15");

		CommonApi.queryApi(getUrl(), requestParams,
				new HttpCallBackBean<String>() {

					@Override
					public void onFailure(int i, Header[] headers,
							String response, Throwable throwable) {
						// Results that arrive after the fragment has finished or the request was
						// replaced are ignored.
						if (isFinish || seq != requestSeq) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						// Undoes the page++ from loadMore, so the next scroll retries the same
						// page.
						if (page > 1) {
							page--;
							progressBar.setVisibility(View.GONE);
							tvEnd.setText("");
						}
						toastShow("网络不太给力，再试试吧");
						isLoading = false;
					}

					@Override
					public void onSuccess(HttpResponse obj, String objs, int code) {
						if (isFinish || seq != requestSeq) {
							return;
						}
						layout_noData.setVisibility(View.GONE);
						swipeRefreshLayout.setRefreshing(false);
						List<T> array = null;

						// Parsed with clazz; an empty or unparseable body leads to the empty
						// branch below.
						array = JsonUtil.getBeanList(objs, clazz);

						// An empty page goes to successNullData(page): on page 1 it shows the
						// no-data panel, on later pages the footer's end text.
						if (array != null && array.size() != 0) {
							// The count includes this page; once the list will hold total
							// items, passing 2 shows the footer's end text instead of the
							// empty panel.
							if ((page == 1 ? 0 : commonAdapter.getCount())
									+ array.size() >= obj.total) {
								// For example, on page 2 with 15 items shown, 5 new items and
								// total 20: 15 + 5 >= 20, so the end text appears.
								successNullData(2);
							}
						} else {
							successNullData(page);
						}

						// Page 1 replaces the adapter's contents with the returned list, even when
						// it is null or empty. Later pages only append non-empty results.
						if (page == 1) {
							commonAdapter.setData(array);
							commonAdapter.notifyDataSetChanged();
						} else {
							if (array != null && array.size() != 0) {
								commonAdapter.addData(array);
								commonAdapter.notifyDataSetChanged();
							}
						}
						// Cleared last so another request cannot start while this reply is still
						// updating the adapter.
						isLoading = false;
					}

				}.setKeyEntitie(getKeyEntitie()));
	}

	/**
	 * page here selects the display, not the current page: 1 shows the empty panel with
	 * showTips(), any other value shows the footer's end text.
	 */
	protected void successNullData(int page) {
		// Marks the end of the list; onRefresh clears it.
		tvEnd.setTag(1);
		if (page == 1) {
			layout_noData.setVisibility(View.VISIBLE);
			tvDesc.setText(showTips());
		} else {
			progressBar.setVisibility(View.GONE);
			tvEnd.setText("没有更多数据了");
		}

	}

	public abstract String getKeyEntitie();

	protected abstract String getUrl();

	protected abstract CommonAdapter<T> initListViewAdapter();

	/**
	 * listview 点击事件
	 */
	public abstract void onListItemClick(T item, AdapterView<?> parent,
			View view, int position, long id);

	protected abstract boolean isShowAddBtn();

	protected abstract String showTips();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarBack:
			finish();

			break;
		case R.id.ivAdd:
			onClickAdd(v);

			break;
		case R.id.actionBarTitle:
			// Tapping the title scrolls back to the top. It first jumps to row 4 when further down
			// so the smooth scroll stays short, and the 50 ms delay lets that jump lay out first.
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			if (firstVisiblePosition != 0) {
				if (firstVisiblePosition > 4) {
					listView.setSelection(4);
				}
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollToPosition(0);
					}
				}, 50);
			}
		default:
			break;
		}
	}

	protected abstract void onClickAdd(View v);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views; the load callbacks check isFinish and the sequence number before
		// touching them.
		ButterKnife.unbind(this);
	}

	public void deleteOrder(String kind) {
		new ApiOrder().deleteOrder(kind, new HttpCallBack() {

			@Override
			public void onSuccess(int i, Header[] headers, String s,
					HttpResponse obj) {
				// A successful delete reloads the list from page 1 through onRefresh; otherwise
				// the server's msg is shown.
				if (obj.success) {
					toastShow("删除成功");
					onRefresh();
				} else {
					toastShow(obj.msg);
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, String s,
					Throwable throwable) {
				toastShow("删除失败,请重试!");
			}

		});
	}
}
