/*
 * Shows one category's commodities as a paged list with pull-to-refresh and load-more on scroll.
 * newInstance stores the category id, name and type as arguments; when the fragment becomes
 * visible, lazyLoad reads them and getListData requests the first page. Each response is split
 * into in-stock, not-yet-on-sale and sold-out groups and appended in that order, then either a
 * fresh adapter is built or the existing one is extended. The isLoading and isLoadMore flags and
 * pageNum are shared by the refresh listener, the scroll listener and both HTTP callbacks, and
 * they decide which path a response takes.
 */
package com.syretec.didon.ui.ms;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.adapter.delegate.CountDownDelegate;
import com.syretec.didon.adapter.delegate.NoCountDownDelegate;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.HandlerUtil;
import com.syretec.didon.util.TimeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ClassiftFragment extends BaseFragment implements AbsListView.OnScrollListener {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "keyName";
    public static final String KEY_TYPE = "keyType";


    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;
    RelativeLayout noDataLayout;
    TextView tvDesc;

    private TextView tvCouponRatio;
    private String classiftId;
    private String type;
    /**
     * Set after each visible lazyLoad and cleared in onDestroyView; stopLoad runs only on a hide
     * while this is true.
     */
    protected boolean isLoad = false;

    private final int pageSize = 10;
    /**
     * 1-based page index: load-more increments it, a failed load-more decrements it back, and
     * refresh resets it to 1.
     */
    private int pageNum = 1;
    private String typeName;                                        //分类名称
    /**
     * Backing list given to the adapter; refresh clears it, and during load-more it is cleared so
     * it holds only the newly fetched page.
     */
    ArrayList<Sku> mMsItemSkuInfo = new ArrayList<>();
    private MultiItemTypeAdapter<Sku> adapter;
    /**
     * True only while a load-more request is pending. It is set when the load-more is scheduled
     * and cleared by both callbacks.
     */
    private boolean isLoading;                                         //是否正在加载更多
    /**
     * Cleared once a page comes back empty or short, which stops the scroll listener from asking
     * for more; refresh sets it again.
     */
    private boolean isLoadMore = true;                              //是否加载更多
    private View footerView;
    private ProgressBar probarFooterView;
    private TextView tvFooterViwe;
    private int mTotalItemCount;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classift_layout, container, false);
        ButterKnife.bind(this, view);
        setTitleView(0);
        tvDesc.setText("该分类暂无商品");
        // footerView lives in a field, so a recreated view reuses the same footer instead of
        // inflating a new one, and the count check below keeps it from being added twice.
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_foot, null, false);
            footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tvFooterViwe = (TextView) footerView.findViewById(R.id.tvEnd);
            probarFooterView = (ProgressBar) footerView.findViewById(R.id.progressBar);
            tvFooterViwe.setText(getString(R.string.add_data_text));
            tvFooterViwe.setTextColor(Color.parseColor("#666666"));
        }
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);
        }
        return view;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    //初始化adapter
    public void initListViewAdapter() {
        // Builds a new adapter on every call, registering the CountDownDelegate and
        // NoCountDownDelegate row types over the shared mMsItemSkuInfo list.
        adapter = new MultiItemTypeAdapter<Sku>(getContext());
        adapter.setData(mMsItemSkuInfo);
        adapter.addItemViewDelegate(new CountDownDelegate(getActivity()));
        adapter.addItemViewDelegate(new NoCountDownDelegate(getActivity()));
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from page 1, re-adds the footer that a failed first load
                // may have removed, and clears the list before fetching, so the response rebuilds
                // the adapter.
                pageNum = 1;
                isLoadMore = true;
                if (mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(footerView);
                }
                probarFooterView.setVisibility(View.VISIBLE);
                tvFooterViwe.setText(getString(R.string.add_data_text));
                mMsItemSkuInfo.clear();
                getListData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int posi, long id) {
                int position = posi;
                if (mListView.getHeaderViewsCount() != 0) {
                    position -= mListView.getHeaderViewsCount();
                }
                // The footer ("加载更多"/"没有更多") is no commodity.
                if (position >= adapter.getCount()) return;
                String skuId = adapter.getItem(position).getItemSkuId();
                Bundle bundle = new Bundle();
                bundle.putString("SkuId", skuId);
                startFragment(FragmentBuilde.CommodityDetailFragmentId, bundle);
            }
        });
    }

    /**
     * One request for page pageNum of pageSize items; the callbacks tell a first or refresh load
     * from a load-more by isLoading, which the scroll listener sets before scheduling this call.
     */
    private void getListData() {
        if (getActivity() != null && DialogUtils.isClose) {
            DialogUtils.getInstance().showProgressDialog(getActivity());
        }
        new ApiMsCommodity().getMsShopTypeList(type, classiftId, pageSize, pageNum, new HttpCallBackBean<List<Sku>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Sku> data, int id) {
                if (isFinish) {
                    return;
                }
                HandlerUtil.delayedHideProgress(500L);
                mSwipeRefreshLayout.setRefreshing(false);
                // An unsuccessful or empty response ends paging: on a first load the no-data
                // layout replaces the list, while on a load-more only the footer switches to the
                // no-more text.
                if (!response.success || data == null || data.size() == 0) {
                    if (!isLoading) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        probarFooterView.setVisibility(View.GONE);
                        tvFooterViwe.setText(getString(R.string.no_data_text));
                    }
                    isLoadMore = false;
                    isLoading = false;
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // A short page, e.g. 4 items against pageSize 10, is the last one. A full page
                // registers this fragment as scroll listener, which is the only thing that enables
                // load-more.
                if (data.size() < pageSize) {
                    isLoadMore = false;
                    probarFooterView.setVisibility(View.GONE);
                    tvFooterViwe.setText(getString(R.string.no_data_text));
                } else {
                    mListView.setOnScrollListener(ClassiftFragment.this);
                }
                ArrayList<Sku> normal = new ArrayList<Sku>();
                ArrayList<Sku> bengin = new ArrayList<Sku>();
                ArrayList<Sku> over = new ArrayList<Sku>();
                // Items with stock 0 or less go to over; otherwise a sell start time still in the
                // future goes to bengin, and the rest go to normal. The grouping applies only
                // within this page, not across earlier pages.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getStock() <= 0) {
                        over.add(data.get(i));
                    } else if (TimeUtils.string2Millis(data.get(i).getSellStartTime()) - System.currentTimeMillis() > 0) {
                        bengin.add(data.get(i));
                    } else {
                        normal.add(data.get(i));
                    }
                }
                // On load-more the list is emptied first so it carries just this page into
                // adapter.addData; otherwise the adapter is rebuilt over the list.
                if (isLoading) {
                    mMsItemSkuInfo.clear();
                }
                mMsItemSkuInfo.addAll(normal);
                mMsItemSkuInfo.addAll(bengin);
                mMsItemSkuInfo.addAll(over);
                if (isLoading && adapter != null) {
                    adapter.addData(mMsItemSkuInfo);
                    adapter.notifyDataSetChanged();
                } else if (!isLoading) {
                    initListViewAdapter();
                }
                // Cleared on every way out of onSuccess, so the next idle scroll at the bottom can
                // request the following page.
                isLoading = false;

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                DialogUtils.getInstance().hideProgressDialog();
                // isLoading is saved before it is cleared, because it decides whether this failure
                // was a load-more or a first or refresh load.
                boolean wasLoadingMore = isLoading;
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (wasLoadingMore) {
                    // Undoes the scroll listener's increment so the next load-more asks for the
                    // same page again; e.g. a failed request for page 3 leaves pageNum at 2.
                    pageNum--;
                    probarFooterView.setVisibility(View.GONE);
                    toastShow("网络不太给力，再试试吧");
                    return;
                }
                // A failed first load or refresh shows the no-data layout, drops the footer (the
                // refresh listener adds it back) and still builds an adapter over the current
                // list.
                noDataLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                mListView.removeFooterView(footerView);
                initListViewAdapter();
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("listAll"));
    }


    /**
     * 当setUserVisibleHint可见状态为true时加载数据;
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs lazyLoad every time the hint turns true, and stopLoad only on a hide that follows a
        // load.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    protected void stopLoad() {
    }

    protected void lazyLoad() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(KEY_TYPE);
            classiftId = bundle.getString(KEY_ID);
            typeName = bundle.getString(KEY_NAME);
        }
        // A request is made only when no adapter exists yet or it holds no items, so becoming
        // visible again after a successful load does not refetch.
        if (adapter == null || adapter.getDatas().size() == 0) {
            getListData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy : ", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoad = false;
    }

    public static ClassiftFragment newInstance(String id, String name, String type) {
        ClassiftFragment homeFragment = new ClassiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_TYPE, type);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        //当滚到到最底部时
        int lastVisibleIndex = view.getLastVisiblePosition();
        // Fires when scrolling stops with the footer as the last visible row. For example, with 10
        // items plus the footer, mTotalItemCount is 11 and the footer sits at position 10.
        // isLoading and isLoadMore keep it from firing while a request is pending or after the
        // last page.
        if (!isLoading && isLoadMore && scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == mTotalItemCount - 1) {
            footerView.setVisibility(View.VISIBLE);
            probarFooterView.setVisibility(View.VISIBLE);
            tvFooterViwe.setText(getString(R.string.add_data_text));
            // The request waits 500 ms so the footer spinner is shown first. isLoading is set
            // before the runnable is posted.
            isLoading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNum++;
                    getListData();
                }
            }, 500);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only updates the count used by onScrollStateChanged; this listener is attached only
        // after a full page arrives.
        mTotalItemCount = totalItemCount;
    }
}
