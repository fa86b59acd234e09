/*
 * Base screen for a paged list with pull-to-refresh and load-more on scroll, fetching pages as
 * JSON through ApiList and turning them into items of the subclass's type argument. onCreate binds
 * views, builds the adapter and footer in initView, then posts refreshing, which runs onRefresh
 * and loadData for page 1. Scrolling until the footer is the last row and stopping there raises
 * page and calls loadData again. page, isLoading and requestSeq are shared by these calls and the
 * HTTP callbacks: only the newest request's reply is applied, page 1 replaces the list and later
 * pages append.
 */
package com.syretec.didon.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.List;

public abstract class BasePullToRefreshActivity<T> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.ivAdd)
    protected ImageButton btnAdd;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Index of the last visible row, set in onScroll. Because the footer sits after the adapter's
     * rows, it equals the adapter count exactly when the footer is on screen.
     */
    private int lastItem;
    protected CommonAdapter<T> commonAdapter;
    protected View footerView;
    /**
     * Element type used to parse each reply; stays null when the concrete class does not extend
     * this one with a type argument.
     */
    private Class<T> clazz;
    private ApiList mApiList;
    /**
     * Passed as the first argument of getListData for every page request.
     */
    protected boolean isPost = false;

    protected int page = 1;
    protected int PageSize = 15;
    protected boolean isLoading = false;
    /**
     * Raised by each new request; every callback keeps its own copy and ignores its reply once a
     * newer request has started.
     */
    private int requestSeq;
    protected boolean isLoadMore = true;//是否加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._base_pulltorefresh_fragment);
        mApiList = new ApiList();
        // getClass returns the concrete subclass, so its generic superclass is this class with the
        // subclass's chosen type argument, e.g. a screen declared as extending this class with
        // Order gives clazz Order.
        Type superclass = super.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Class<T> tClass = (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
            clazz = tClass;
        }
        ButterKnife.bind(this);
        initView();
        // Runs the first load on a later pass of the main thread, after onCreate and initView have
        // finished.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshing();
            }
        });
    }

    protected void initView() {
        // 设置添加按钮
        if (isShowAddBtn()) {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
        } else {
            btnAdd.setVisibility(View.GONE);
        }
        // 设置列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                onListItemClick(commonAdapter.getItem(i), adapterView, view, i, l);
            }
        });
        // 列表适配器
        commonAdapter = initListViewAdapter();
        listView.setAdapter(commonAdapter);
        // ListView底部View
        footerView = View.inflate(getActivity(), R.layout.view_list_foot, null);
        // The footer keeps its space but stays blank until loadMore first shows it.
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        // 刷新控件
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_bg,R.color.accent);
        // ListView滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example: 10 rows plus the footer, first visible 5 and 6 visible gives lastItem
                // 10, equal to the count, so stopping the scroll there loads the next page.
                if (isLoadMore && lastItem == commonAdapter.getCount() && i == SCROLL_STATE_IDLE) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                lastItem = i + i1 - 1;
            }
        });
    }

    /**
     * 加载框
     */
    protected void refreshing() {
        // The field is null once the activity has been unbound, so a late posted call does
        // nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page; onSuccess replaces the list instead of appending when page is
        // 1. A refresh replaces any request still in flight; its reply is ignored.
        page = 1;
        isLoading = false;
        loadData();
    }

    protected void loadMore() {
        // While a request is running, page is not advanced, so one scroll cannot skip a page.
        if (isLoading) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        // page is raised before the request so onSuccess knows to append; onFailure lowers it
        // again.
        page++;
        loadData();
    }

    /**
     * 获取数据
     */
    protected void loadData() {
        if (isLoading) {
            // A request is already running, so no second one starts; only the pull spinner is
            // stopped.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = true;
            // Captured per request so the callbacks can tell whether a newer request has replaced
            // this one.
            final int seq = ++requestSeq;
            RequestParams mParams = ApiBase.getRequestParams();
            mParams.put("page", "" + page);
            // Each request asks for 10 rows of the current page.
            mParams.put("limit", "" + 10);
            mApiList.getListData(isPost(),
                    getUrl(),
                    mParams,
                    new HttpCallBackBean<String>() {
                        @Override
                        public void onSuccess(HttpResponse mHttpResponse, String response, int method) {
                            // Once the screen is finishing, or the request was replaced, the result
                            // is dropped so no views are touched after teardown.
                            if (isFinish || seq != requestSeq) return;
                            swipeRefreshLayout.setRefreshing(false);
                            List<T> data = JsonUtil.getBeanList(response, clazz);
                            // Page 1 replaces whatever the list held; any later page appends after
                            // the rows already shown.
                            if (page == 1) {
                                commonAdapter.setData(data);
                            } else {
                                commonAdapter.addData(data);
                            }
                            commonAdapter.notifyDataSetChanged();

                            // Cleared only after the rows are applied, so the next scroll can
                            // request the following page.
                            isLoading = false;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (isFinish || seq != requestSeq) return;
                            swipeRefreshLayout.setRefreshing(false);
                            if (page > 1) {
                                // Undoes the raise made in loadMore, e.g. a failed page 3 sets
                                // page back to 2 so the next scroll asks for page 3 again.
                                page--;
                            }

                            // The user sees the HTTP status code of the failed request.
                            toastShow(statusCode + "");
                            isLoading = false;
                        }
                    }
                            .setKeyEntitie(getKeyEntitie())
            );
        }
    }

    /**
     * Parses a JSON array and converts each element to cls with Gson; the method's own T hides the
     * class's T. A reply whose root is not an array makes getAsJsonArray throw.
     */
    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> mList = new ArrayList<T>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdd:
                onClickAdd(view);
                break;
            case R.id.actionBarBack:
                finish();
                break;
            case R.id.actionBarTitle:
                // Jumps to row 4 first when far down, so the smooth scroll only covers a few rows;
                // e.g. from row 30 it jumps to 4 and then glides to 0.
                int position = listView.getFirstVisiblePosition();
                if (position != 0) {
                    if (position > 4) {
                        listView.setSelection(4);
                    }
                    // The 50 ms delay lets the jump lay out before the smooth scroll starts from
                    // it.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, which the null check in refreshing relies on.
        ButterKnife.unbind(this);
    }

    protected abstract CommonAdapter<T> initListViewAdapter();

    protected abstract String getUrl();//获取列表数据请求Url

    public boolean isPost() {
        return isPost;
    }

    /**
     * Subclasses override this to supply the value handed to the callback's setKeyEntitie.
     */
    public String getKeyEntitie() {
        return "";
    }

    protected abstract boolean isShowAddBtn();//是否显示添加按钮

    protected abstract void onClickAdd(View v);

    public abstract void onListItemClick(T t, AdapterView<?> adapterView, View view, int i, long l);
}
