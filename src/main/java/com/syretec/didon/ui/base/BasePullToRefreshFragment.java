/*
 * Fragment form of the paged pull-to-refresh list that adds an empty-state panel, an end-of-list
 * footer message and a first load that waits until the fragment is visible to the user.
 * onCreateFragment binds views and builds the list in initView, then lazyLoad posts the first
 * refresh only while isFreshing and isVisible are both true; setUserVisibleHint tries again on
 * becoming visible. Each page request sends page, start and limit, the reply's total decides
 * whether more pages exist, and a tag on tvEnd marks the end so loadMore stops asking.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

public abstract class BasePullToRefreshFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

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
     * Index of the last visible row; equals the adapter count exactly when the footer is on
     * screen.
     */
    private int lastItem;
    protected CommonAdapter<T> commonAdapter;
    protected View footerView;
    protected View progressBar;
    protected TextView tvEnd;
    /**
     * Element type for parsing replies, read from the concrete subclass's type argument; null if
     * it gives none.
     */
    protected Class<T> clazz;
    private ApiList mApiList;
    protected boolean isPost = false;
    /**
     * Set when the view is created and cleared by the posted first refresh; while false, lazyLoad
     * does nothing.
     */
    protected boolean isFreshing;

    protected int page = 1;
    protected int PageSize = 15;
    protected boolean isLoading = false;
    /**
     * Starts true so a fragment that never receives a visibility hint still loads.
     */
    protected boolean isVisible = true;
    protected boolean isLoadMore = true;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApiList = new ApiList();
        Type superclass = super.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Class<T> tClass = (Class<T>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
            this.clazz = tClass;
        }
        View view = getView(inflater, R.layout._base_pulltorefresh_fragment, container);
        ButterKnife.bind(this, view);
        initView(view);
        // Must be set before lazyLoad, which returns at once while it is false.
        isFreshing = true;
        lazyLoad();
        onFragmentStart();
        return view;
    }

    protected void onFragmentStart(){

    };

    protected abstract boolean isShowAddBtn();//是否显示添加按钮

    protected abstract void onClickAdd(View v);

    public abstract void onListItemClick(T t, AdapterView<?> adapterView, View view, int i, long l);

    protected abstract String showTips();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the value just handed to super, so isVisible follows the latest hint.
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

    protected void lazyLoad() {
        // Example: a hidden page in a pager gets hint false and returns here; when it later gets
        // hint true, onVisible calls this again and the first refresh is posted.
        if (!isFreshing || !isVisible) {
            return;
        }
        // Null before the views are bound and after onDestroyView unbinds them.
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

    protected void initView(View view) {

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
        tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
        progressBar = footerView.findViewById(R.id.progressBar);
        footerView.setVisibility(View.INVISIBLE);
        // Added as not selectable, so a tap on the footer does not go through the item click
        // listener to getItem.
        listView.addFooterView(footerView,null,false);
        // 刷新控件
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_bg, R.color.accent);
        // ListView滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                Log.i("", "onScrollStateChanged");
                if (i == SCROLL_STATE_IDLE) {
                    Log.i("", "--idle--");
                }
                // Loads the next page when the scroll stops with the footer as the last visible
                // row.
                if (isLoadMore && lastItem == commonAdapter.getCount() && i == SCROLL_STATE_IDLE) {
                    loadMore();
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                lastItem = i + i1 - 1;
                Log.i("", lastItem + "");
                // 仅当列表滚动到顶部时允许下拉刷新
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);

            }
        });
    }

    /**
     * 加载框
     */
    protected void refreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing the tag removes the end marker so loadMore can request pages again after a
        // refresh.
        tvEnd.setText("");
        tvEnd.setTag(null);
        progressBar.setVisibility(View.GONE);
        loadData();
    }

    protected void loadMore() {
        // A non-null tag, set by successNullData, marks the end of the list. No further page is
        // requested and page is not advanced.
        if (tvEnd.getTag() != null || isLoading) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        // Raised before the request so onSuccess appends; onFailure lowers it again.
        page++;
        tvEnd.setText("正在加载中");
        progressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * 获取数据
     */
    protected void loadData() {
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = true;
            RequestParams mParams = ApiBase.getRequestParams();
            mParams.put("page", "" + page);
            // Offset of the same page. For example, page 3 gives start 20 with limit 10.
            mParams.put("start", (page - 1) * 10);
            mParams.put("limit", "" + 10);
            mApiList.getListData(isPost(),
                    getUrl(),
                    mParams,
                    new HttpCallBackBean<String>() {
                        @Override
                        public void onSuccess(HttpResponse mHttpResponse, String response, int method) {
                            // Cleared before the isFinish check so the flag cannot stay set when
                            // the reply is dropped.
                            isLoading = false;
                            if (isFinish) return;
                            swipeRefreshLayout.setRefreshing(false);
                            // Hidden on each successful reply; successNullData shows it again when
                            // page 1 comes back empty.
                            layout_noData.setVisibility(View.GONE);
                            tvEnd.setText("");
                            progressBar.setVisibility(View.GONE);
                            List<T> data = JsonUtil.getBeanList(response, clazz);
                            if (data != null && data.size() != 0) {
                                // Rows held after this reply against the server's total; e.g. page
                                // 2 with 10 shown plus 10 new and total 20 marks the end. The 2
                                // passed in picks the footer message rather than the empty panel,
                                // even on page 1.
                                if ((page == 1 ? 0 : commonAdapter.getCount()) + data.size() >= mHttpResponse.total) {
                                    successNullData(2);
                                }
                            } else {
                                // Nothing came back: on page 1 this shows the empty panel, on a
                                // later page the no-more footer; page is not rolled back, but the
                                // marker stops further loads.
                                successNullData(page);
                            }
                            // Page 1 always replaces the adapter's data with what was parsed, so
                            // an empty first page clears the list; later pages append only when
                            // rows came back.
                            if (page == 1) {
                                commonAdapter.setData(data);
                                commonAdapter.notifyDataSetChanged();
                            } else if (data != null && data.size() != 0) {
                                commonAdapter.addData(data);
                                commonAdapter.notifyDataSetChanged();
                            }
                            isLoading = false;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            isLoading = false;
                            if (isFinish) return;
                            swipeRefreshLayout.setRefreshing(false);
                            toastShow("网络不太给力，再试试吧");
                            // A failed later page goes back one and clears the loading footer, so
                            // the next scroll retries the same page.
                            if (page > 1) {
                                page--;
                                tvEnd.setText("");
                                progressBar.setVisibility(View.GONE);
                            }
                            isLoading = false;
                        }
                    }
                            .setKeyEntitie(getKeyEntitie())
            );
        }
    }

    protected void successNullData(int page) {
        // Any non-null tag is the end marker that loadMore checks and onRefresh clears.
        tvEnd.setTag(1);
        if (page == 1) {
            layout_noData.setVisibility(View.VISIBLE);
            tvDesc.setText(showTips());
        } else {
            progressBar.setVisibility(View.GONE);
            tvEnd.setText("没有更多数据了");
        }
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
                // Same scroll-to-top as the activity: jump to row 4 when far down, then glide to 0
                // after 50 ms.
                int position = listView.getFirstVisiblePosition();
                if (position != 0) {
                    if (position > 4) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields with the fragment's view, so later posted or scroll code
        // sees them as null.
        ButterKnife.unbind(this);
    }

    protected abstract CommonAdapter<T> initListViewAdapter();

    protected abstract String getUrl();//获取列表数据请求Url

    public boolean isPost() {
        return isPost;
    }

    /**
     * Each subclass supplies the value handed to the callback's setKeyEntitie.
     */
    public abstract String getKeyEntitie();
}
