/*
 * Abstract list screen with pull-to-refresh and automatic paging when the list is scrolled to the
 * bottom; a subclass supplies the adapter, URL, key entity and item-click handling.
 * onCreateFragment resolves the element class from the subclass's generic superclass, binds the
 * views and runs initView, then lazyLoad starts the first refresh once the page is visible. A
 * refresh resets page to 1 and loadMore increments it; both go through loadData, which isLoading
 * limits to one request at a time. Each response is parsed into a list of T and either replaces
 * the adapter data (page 1) or is appended to it.
 */
package com.syretec.didon.ui.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.ApiList;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class MyBasePullToRefreshFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected CommonAdapter<T> commonAdapter;
    protected View footerView;// listview的footer
    private ApiList mApiList;
    protected TextView tvEnd;
    protected boolean isPost = false;// 是否连接2
    protected int page = 1;
    private int lastItem;
    protected boolean isLoadMore = true;


    protected View progressBar;
    protected boolean isLoading = false;
    protected boolean isVisible = true;// 当前页面是否可见
    protected boolean isFreshing;// 当前页面是否待刷新
    protected int PageSize = 15;
    /**
     * This is set only when the subclass's direct superclass is parameterized, e.g. extends
     * MyBasePullToRefreshFragment<Foo> gives Foo; otherwise it stays null and is still passed to
     * JsonUtil.getBeanList.
     */
    private Class<T> clazz;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApiList = new ApiList();

        // 获取type,type为实际类, 比如String, Bean等
        Type type = this.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            clazz = (Class<T>) pType.getActualTypeArguments()[0];
        }
        View view = this.getView(inflater, R.layout.my_base_pulltorefresh_fragment, container);
        ButterKnife.bind(this, view);
        initView(view);
        // The flag is raised here so that the first visible lazyLoad runs exactly one automatic
        // refresh; the posted runnable clears it again.
        isFreshing = true;
        lazyLoad();
        onFragmentStart();
        return view;
    }


    protected void onFragmentStart() {

    }

    /**
     * If this runs before the views exist, isFreshing is still false or swipeRefreshLayout is
     * null, so lazyLoad does nothing until onCreateFragment calls it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户可见
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
        // 对用户不可见
        else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }


    protected void onInvisible() {
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad() {
        // The refresh is posted to the layout's queue so it runs after the layout is attached,
        // which lets the refresh spinner appear; it runs at most once per raising of isFreshing.
        if (isFreshing && isVisible) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        isFreshing = false;
                        refreshing();
                    }
                });
            }
        }
    }


    protected void initView(View view) {
        listView.setHeaderDividersEnabled(false);// 去掉头部分割线
        listView.setFooterDividersEnabled(false);// 去掉底部分割线
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(commonAdapter.getItem(position), parent, view, position, id);
            }
        });
        commonAdapter = initListViewAdapter();
        listView.setAdapter(commonAdapter);
        footerView = View.inflate(getActivity(), R.layout.view_list_foot, null);
        tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
        progressBar = footerView.findViewById(R.id.progressBar);
        // The footer is made INVISIBLE rather than GONE, so its space is kept, and loadMore makes
        // it VISIBLE on the first page request.
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);

        // 设置下拉刷新改变的时候显示的颜色,一般可以设置4个，也可以少设置一个或两三个,会循环显示
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_bg_white, R.color.accent);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Footer positions count here, and the footer sits at index getCount(). For
                // example, with 15 items the footer is at 15, so firstVisibleItem 10 with 6
                // visible rows gives lastItem 15.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only after scrolling stops with the footer as the last
                // visible row.
                if (isLoadMore && lastItem == commonAdapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                    // 当滑到底部时自动加载
                    loadMore();
                }
            }
        });
    }

    protected abstract CommonAdapter<T> initListViewAdapter();

    public abstract void onListItemClick(T data, AdapterView<?> parent, View view, int position, long id);

    protected void refreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    protected void loadMore() {
        if (isLoading) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        page++;
        loadData();
    }

    protected void loadData() {
        if (isLoading) {
            // A refresh that arrives while a request is running is dropped; only its spinner is
            // stopped.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        RequestParams requestParams = ApiBase.getRequestParams();
        requestParams.put("page", page + "");
        // The offset is derived from page with a fixed step of 10, e.g. page 3 sends start 20 and
        // limit 10.
        requestParams.put("start", (page - 1) * 10);
        requestParams.put("limit", "10");
        mApiList.getListData(isPost(), getUrl(), requestParams, new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int errorNo, Header[] headers, String strMsg, java.lang.Throwable error) {
                // Once isFinish is set, results are ignored and no views are touched.
                if (isFinish) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                toastShow("网络不太给力，再试试吧");
                // A failed later page is rolled back, e.g. 3 becomes 2, so the next loadMore
                // requests 3 again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                isLoading = false;
            }

            @Override
            public void onSuccess(HttpResponse response, String originalText, int code) {
                if (isFinish) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (!response.success) {
                    toastShow("网络不太给力，请重新检查网络");
                    if (page > 1) {
                        page--;
                    }
                    isLoading = false;
                    return;
                }
                List<T> tempList = JsonUtil.getBeanList(originalText, clazz);
                // This is called for every page number. On page 1 the adapter is still given the
                // empty or null list below, which clears the displayed rows.
                if (tempList == null || tempList.size() == 0) {
                    successNullData(page);
                }
                if (page == 1) {
                    commonAdapter.setData(tempList);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    // Later pages append only when they are non-empty, so the existing rows stay
                    // put at the end of the data.
                    if (tempList != null && tempList.size() > 0) {
                        commonAdapter.addData(tempList);
                        commonAdapter.notifyDataSetChanged();
                    }
                }
                isLoading = false;
            }
        }.setKeyEntitie(getKeyEntitie()));

    }


    protected abstract String getUrl();

    protected void successNullData(int page) {
        progressBar.setVisibility(View.GONE);
        tvEnd.setText("没有更多数据了");
    }

    public boolean isPost() {
        return isPost;
    }

    public abstract String getKeyEntitie();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarTitle:
                // This is the first visible position, not a pixel offset. The list jumps to row 4
                // first when it is further down, so the smooth scroll to the top covers at most
                // four rows.
                int scrollY = listView.getFirstVisiblePosition();
                if (scrollY != 0) {
                    if (scrollY > 4) {
                        listView.setSelection(4);
                    }
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(0);
                        }
                    }, 50);
                }
                break;
            case R.id.actionBarBack:
                finish();
                break;
        }
    }

    protected abstract boolean isShowAddBtn();

    protected abstract void onClickAdd(View v);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, leaving swipeRefreshLayout and listView null; any callback
        // that arrives later would meet those null fields unless isFinish stops it first.
        ButterKnife.unbind(this);
    }
}
