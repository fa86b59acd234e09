/*
 * A generic base fragment for a paged grid with pull-to-refresh and automatic load-more.
 * onCreateFragment inflates the layout, binds the views, reads the item class T from the
 * subclass's generic superclass, and then initView wires the footer, adapter and listeners and
 * posts a first refresh. onRefresh resets page to 1 and loadMore raises it; both then go through
 * loadData. The response callback replaces the adapter data for page 1 and appends it otherwise.
 * The isLoading flag keeps one request in flight, and a non-null tag on tvEnd marks that no more
 * pages exist.
 */
package com.syretec.didon.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.HeaderGridView;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiBase;
import com.syretec.didon.http.api.ApiList;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BasePullToRefreshGridFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ImageButton btnAdd;//添加按钮
    protected HeaderGridView listView;
    protected CommonAdapter<T> commonAdapter;
    private ApiList mApiList;
    /**
     * The current page number, starting at 1. onRefresh resets it, loadMore raises it and a failed
     * later page lowers it again.
     */
    protected int page = 1;
    // 每页项数
    protected int PageSize = 15;
    // 上次访问到了第几项
    private int lastItem;
    /**
     * Stays null unless the concrete subclass directly extends this class with a concrete type
     * argument.
     */
    private Class<T> clazz;
    // 尾部视图
    private View footerView;
    /**
     * True while a request is in flight. loadData checks it to drop overlapping calls, and both
     * callbacks clear it.
     */
    private boolean   isLoading       = false;
    protected boolean isPost          = false;

    protected TextView tvEnd;
    protected View     progressBar;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.getView(inflater, R.layout._base_pulltorefresh_gridview_fragment, container);
        ButterKnife.bind(this, view);
        mApiList = new ApiList();
        Type type = super.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // Taking element 0 assumes T is the first and only type argument. If that argument is
            // not a plain Class, this cast fails at runtime.
            clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        initView(view);
        return view;
    }


    /**
     * 初始化需要的View
     */
    private void initView(View view) {
        if (isShowAddBtn()) {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnAdd.setVisibility(View.INVISIBLE);
        }

        //加载更多布局
        footerView = View.inflate(getContext(), R.layout.view_list_foot, null);
        tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
        progressBar = footerView.findViewById(R.id.progressBar);
        // The footer stays hidden until the first loadMore makes it visible.
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(commonAdapter.getItem(position), parent, view, position, id);
            }
        });
        listView.setNumColumns(getNumColumns());
        commonAdapter = initListViewAdapter();
        listView.setAdapter(commonAdapter);

        //为swipeRefreshLayout 设置 下拉监听
        swipeRefreshLayout.setOnRefreshListener(this);

        //为listView设置监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The bottom counts as reached only when the grid comes to rest with lastItem
                // equal to the adapter count. For example, with 15 items, first visible 10 and 7
                // visible, lastItem is 10+7-2=15, so loadMore runs.
                if (lastItem == commonAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //到底时,自动加在更多
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 2;
            }
        });
        //并设置为可刷新状态，随后调用监听，异步加载数据
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshing();
            }
        });

    }

    /**
     * 设置刷新的状态，并调用刷新函数
     */
    private void refreshing() {
        swipeRefreshLayout.setRefreshing(true);
        this.onRefresh();
    }

    /**
     * 下拉刷新时调用
     */
    @Override
    public void onRefresh() {
        page = 1;
        tvEnd.setText("");
        // Clearing the tag removes the end-of-data mark, so loadMore works again after a refresh.
        tvEnd.setTag(null);
        progressBar.setVisibility(View.GONE);
        this.loadData();
    }

    /**
     * 上滑到底部自动加载时调用
     */
    protected void loadMore() {
        // A non-null tag means a later page came back empty. Together with isLoading, this stops
        // any further requests.
        if (tvEnd.getTag() != null || isLoading) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        // The page number moves before the request is sent, because loadData reads page.
        page++;
        tvEnd.setText("正在加载中");
        progressBar.setVisibility(View.VISIBLE);
        this.loadData();
    }


    /**
     * 加载数据向服务器查询数据
     */
    protected void loadData() {
        // While another request runs, no second one is sent. Only the pull spinner is stopped.
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        RequestParams params = ApiBase.getRequestParams();
        params.put("page", page + "");
        // start and limit follow a fixed 10 per page, separate from PageSize. For page 3, the
        // request sends page "3", start 20 and limit "10".
        params.put("start", (page - 1) * 10);
        params.put("limit", "10");
        mApiList.getListData(isPost(), this.getUrl(), params, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String data, int statusCode) {
                isLoading = false;
                // isFinish comes from BaseFragment. When it is set, the callback returns before
                // touching any view.
                if (isFinish) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // clazz tells JsonUtil which item type to build from the response string.
                List<T> ts = JsonUtil.getBeanList(data, clazz);
                //如果为第一次,设置为adapter的数据;如果加在更多,则加在ts
                if (page == 1) {
                    commonAdapter.setData(ts);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result on a later page ends paging. page keeps the value
                    // that returned nothing.
                    if (ts == null || ts.size() == 0) {
                        noMoreData();
                    } else {
                        commonAdapter.addData(ts);
                        commonAdapter.notifyDataSetChanged();
                        tvEnd.setText("");
                        progressBar.setVisibility(View.GONE);
                    }
                }
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable error) {
                isLoading = false;
                if (isFinish) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                Log.e("getListData", "statusCode" + statusCode);
                toastShow("网络不太给力，再试试吧");
                // Rolling back lets the next loadMore ask for the same page again. For example,
                // page 3 fails and page becomes 2, so the next scroll to the bottom requests 3
                // again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                tvEnd.setText("");
                progressBar.setVisibility(View.GONE);
                isLoading = false;
            }
        }.setKeyEntitie(getKeyEntitie()));
    }


    private void noMoreData() {
        progressBar.setVisibility(View.GONE);
        tvEnd.setText("没有更多数据了");
        // Any non-null tag counts as the end marker checked in loadMore.
        tvEnd.setTag(1);
    }

    /**
     * CommonAdapter 点击每一条记录
     *
     * @param item 父类是用来返回整条数据
     */
    public abstract void onListItemClick(T item, AdapterView<?> parent, View view, int position, long id);

    /**
     * 初始化CommonAdapter适配器
     *
     * @return CommonAdapter
     */
    protected abstract CommonAdapter<T> initListViewAdapter();

    public abstract String getKeyEntitie();

    protected abstract String getUrl();

    protected abstract boolean isShowAddBtn();

    /**
     * Passed as the first argument of getListData; subclasses set isPost.
     */
    public boolean isPost() {
        return isPost;
    }

    /**
     * Handles the back and add buttons and taps on the action bar title, which scroll the grid
     * back to the top.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarBack:
                this.finish();
                break;
            case R.id.ivAdd: {
                onClickAdd(view);
                break;
            }
            case R.id.actionBarTitle: {
                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (firstVisiblePosition != 0) {
                    // A long jump is shortened first so the smooth scroll covers at most 4
                    // positions. For example, from first visible 30 the grid jumps to 4 and then
                    // glides to 0 after 50 ms.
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
                break;
            }
        }
    }

    protected abstract void onClickAdd(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls swipeRefreshLayout, btnAdd and listView, so no code may use them after
        // this point.
        ButterKnife.unbind(this);
    }

    /**
     * The grid's column count, applied in initView before the adapter is set.
     */
    public abstract int getNumColumns();
}
