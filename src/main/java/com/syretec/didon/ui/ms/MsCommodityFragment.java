/*
 * Shows a pull-to-refresh list of flash-sale commodities under a header that holds an auto-sliding
 * banner pager and two category entries. A refresh runs on creation, on a pull or when a countdown
 * ends. It fetches banners first and then, whatever their result, resets paging and requests page
 * 1 of the list. Scrolling to the footer requests the next page. The flags isFreshing, isLoading
 * and isLoadMore are shared by the network callbacks, the scroll listener and the event handler.
 * Each page's items are ordered as on sale, not started and sold out before they are appended.
 */
package com.syretec.didon.ui.ms;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.adapter.delegate.CountDownDelegate;
import com.syretec.didon.adapter.delegate.NoCountDownDelegate;
import com.syretec.didon.domain.Banner;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.envent.CountDownFinishEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.login.PagerFragment;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.TimeUtils;
import com.syretec.didon.view.CustomIndicator;
import com.syretec.didon.view.ScrollableViewPager;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list scroll listener itself so it can be installed once a full page shows that
 * more pages may follow.
 */
public class MsCommodityFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.layout_noData)
    RelativeLayout layout_noData;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /** ViewPager */
    private ScrollableViewPager mViewPager;
    /** ViewPager 指示器 */
    private CustomIndicator mIndicator;
    /**
     * Set by the pager's scroll-state listener while the user drags, so the auto-slide task skips
     * its step then.
     */
    private boolean isDrag = false;

    LinearLayout layoutClassift, layoutPromotion;
    ConstraintLayout layoutTitle;
    View headerView;

    public static final String BUNDLE_KEY_ISCLASSIFT = "isClassift";
    /**
     * isLoading is true from the moment a next-page load is triggered until its response is
     * handled, and both refreshing and getListData branch on it.
     */
    protected boolean isFreshing = false, isLoading = false;
    ArrayList<Sku> mMsItemSkuInfo;
    ArrayList<Banner> bannerList;
    private MultiItemTypeAdapter<Sku> adapter;
    Handler mHandler = new Handler();
    Runnable action;
    private boolean banner_noData, list_noData;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * pageNum is the page getListData requests; refreshes reset it to 1, scrolling increments it
     * and a failed next-page load decrements it again.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Becomes false once a page returns fewer than pageSize items or the first page is empty,
     * which stops onScrollStateChanged from loading more.
     */
    private boolean isLoadMore = true;
    private View footerView;
    private TextView tvFooterViwe;
    private int mTotalItemCount;//已载入的数据个数
    private ProgressBar probarFooterView;

    /**
     * The lists are created here, so they are never null and are afterwards only cleared and
     * refilled.
     */
    public MsCommodityFragment() {
        mMsItemSkuInfo = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_mscommodity, container);
        ButterKnife.bind(this, view);
        // Registration lets onEventMainThread receive CountDownFinishEvent; it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
        setTitleView(0);
        tvDesc.setText("民生商品正在路上，敬请期待哦~");
        // loadData returns early unless this flag is set, and the posted task clears it again, so
        // each set (here and when a countdown ends) allows exactly one refresh.
        isFreshing = true;
        // The header and footer are added here, before loadData's posted task leads to an adapter
        // being set on the list.
        initBanner();
        loadData();
        return view;
    }

    /**
     * Enables pull-to-refresh only when the list is scrolled fully to the top, so a downward swipe
     * in mid-list scrolls the list instead of refreshing.
     */
    private void addScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no children, enable stays false and pull-to-refresh is disabled.
                boolean enable = false;
                if (mListView != null && mListView.getChildCount() > 0) {
                    // check if the first item of the list is visible，第一个可见的item在第一个
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible，第一项item可见
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * 初始化广告
     */
    private void initBanner() {
        // Added as a non-selectable header, so it scrolls with the list and a tap on it does not
        // reach the item click listener.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_ms_header
                , null);
        mListView.addHeaderView(headerView, null, false);
        mListView.setDividerHeight(0);
        mViewPager = (ScrollableViewPager) headerView.findViewById(R.id.viewPager);
        mIndicator = (CustomIndicator) headerView.findViewById(R.id.indicator);
        layoutClassift = (LinearLayout) headerView.findViewById(R.id.layout_classify);
        layoutPromotion = (LinearLayout) headerView.findViewById(R.id.layout_promotion);
        layoutClassift.setOnClickListener(this);
        layoutPromotion.setOnClickListener(this);
        layoutTitle = (ConstraintLayout) headerView.findViewById(R.id.layout_title);
        TextView coupon = (TextView) headerView.findViewById(R.id.layout_coupon);
        TextView line = (TextView) headerView.findViewById(R.id.line);
        coupon.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isClassift = bundle.getBoolean(BUNDLE_KEY_ISCLASSIFT);
            if (isClassift) {
                layoutTitle.setVisibility(View.VISIBLE);
            }
        }

        // footerview初始化
        if (footerView == null) {
            // The footer is created once and reused, because refreshing adds it back after a
            // failed first page has removed it.
            footerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_list_foot, null, false);
            footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tvFooterViwe = (TextView) footerView.findViewById(R.id.tvEnd);
            probarFooterView = (ProgressBar) footerView.findViewById(R.id.progressBar);
            tvFooterViwe.setText(getString(R.string.add_data_text));
            tvFooterViwe.setTextColor(Color.parseColor("#666666"));
        }
        // The count check keeps a second copy of the footer from being added.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);
        }
    }

    private void loadData() {
        if(!isFreshing){ return;}
        if(mSwipeRefreshLayout != null) {
            // Posting defers the spinner until the layout can show it; because the flag is cleared
            // only inside the task, onEventMainThread ignores events until the task runs.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    isFreshing = false;
                    mSwipeRefreshLayout.setRefreshing(true);
                    refreshing();
                }
            });
        }
    }

    private void refreshing() {
        // 加载更多，不执行刷新
        if (isLoading){ mSwipeRefreshLayout.setRefreshing(false); return; }
        ApiMsCommodity apiMsCommodity = new ApiMsCommodity();
        // 广告列表
        apiMsCommodity.getMsBanner(new HttpCallBackBean<List<Banner>>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, List<Banner> banners, int responseClickId) {
                // Once isFinish is set, a late response is dropped without touching any views;
                // every callback below does the same.
                if(isFinish){return;}
                // Each path starts again from page 1 with the items cleared.
                if (httpResponse.success && banners != null && banners.size() != 0) {
                    bannerList.clear();
                    bannerList.addAll(banners);
                    initBannerAdapter();
                    pageNum = 1;
                    isLoadMore = true;
                    if (mListView.getFooterViewsCount() == 0)
                        mListView.addFooterView(footerView);
                    probarFooterView.setVisibility(View.VISIBLE);
                    tvFooterViwe.setText(getString(R.string.add_data_text));
                    mMsItemSkuInfo.clear();
                    getListData(true);
                } else {
                    // Without banners the pager is hidden and banner_noData is set, but the list
                    // is still requested as in the other branch.
                    mViewPager.setVisibility(View.GONE);
                    banner_noData = true;
                    pageNum = 1;
                    isLoadMore = true;
                    if (mListView.getFooterViewsCount() == 0)
                        mListView.addFooterView(footerView);
                    probarFooterView.setVisibility(View.VISIBLE);
                    tvFooterViwe.setText(getString(R.string.add_data_text));
                    mMsItemSkuInfo.clear();
                    getListData(true);
                }
            }

            @Override
            public void onFailure(int responseClickId, Header[] headers, String rawJsonData, Throwable throwable) {
                if(isFinish){return;}
                toastShow("网络不太给力，再试试吧");
                banner_noData = true;
                pageNum = 1;
                isLoadMore = true;
                if (mListView.getFooterViewsCount() == 0)
                    mListView.addFooterView(footerView);
                probarFooterView.setVisibility(View.VISIBLE);
                tvFooterViwe.setText(getString(R.string.add_data_text));
                mMsItemSkuInfo.clear();
                getListData(true);
            }
        }.setKeyEntitie("list"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_classify:
                startActivity(ClassiftActivity.class, "classId", "1");
                break;
            case R.id.layout_promotion:
                startActivity(ClassiftActivity.class, "classId", "0");
                break;
        }
    }

    private void getListData(final Boolean isClear) {
        ApiMsCommodity apiMsCommodity = new ApiMsCommodity();
        // The response is treated as a first page while isLoading is false and as a next page
        // while it is true.
        apiMsCommodity.getMsList(pageNum, pageSize, new HttpCallBackBean<List<Sku>>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, List<Sku> skus, int responseClickId) {
                if(isFinish){return;}
                mSwipeRefreshLayout.setRefreshing(false);
                // With isLoading false, an unsuccessful, null or empty first page replaces the
                // list with the no-data layout and stops paging. During a next-page load, the same
                // result falls through and is handled as an empty page.
                if (!(httpResponse.success && skus != null && skus.size() != 0) && !isLoading) {
                    layout_noData.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    isLoadMore=false;
                    return;
                }
                layout_noData.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // 加载更多时无数据按空列表处理
                if (skus == null) skus = new ArrayList<>();
                // A short page is the last one. For example, 7 items with a pageSize of 10 end
                // paging and make the footer show the no-more text. A full page of 10 installs
                // this fragment as the scroll listener, so reaching the footer loads the next
                // page.
                if (skus.size() < pageSize) {
                    isLoadMore = false;
                    probarFooterView.setVisibility(View.GONE);
                    tvFooterViwe.setText(getString(R.string.no_data_text));
                } else {
                    mListView.setOnScrollListener(MsCommodityFragment.this);
                }
                // 排序规则：秒杀中，未开始，已抢光
                List<Sku> listSale= new ArrayList<>();
                List<Sku> listNostart= new ArrayList<>();
                List<Sku> listSoldout= new ArrayList<>();
                for (int i = 0; i < skus.size(); i++) {
                    // Stock is checked first, so an item with stock 0 counts as sold out even if
                    // its start time is still ahead. Otherwise, a start time later than now means
                    // the sale has not started.
                    if (skus.get(i).getStock() <= 0) {
                        // 已抢光
                        listSoldout.add(skus.get(i));
                    } else {
                        if (TimeUtils.string2Millis(skus.get(i).getSellStartTime()) - System.currentTimeMillis() > 0) {
                            // 未开始
                            listNostart.add(skus.get(i));
                        } else {
                            // 秒杀中
                            listSale.add(skus.get(i));
                        }
                    }
                }
                // refreshing clears the list before a first-page request, so a first page is
                // simply appended here.
                if (isLoading && isClear) mMsItemSkuInfo.clear();
                mMsItemSkuInfo.addAll(listSale);
                mMsItemSkuInfo.addAll(listNostart);
                mMsItemSkuInfo.addAll(listSoldout);
                // Next pages reuse the existing adapter, while each first page builds a fresh one
                // through initListViewAdapter.
                if (isLoading && adapter != null) {
                    adapter.setData(mMsItemSkuInfo);
                    adapter.notifyDataSetChanged();
                } else if (!isLoading) {
                    initListViewAdapter();
                }
                // Clearing isLoading here lets onScrollStateChanged trigger the next page again.
                isLoading = false;
            }

            @Override
            public void onFailure(int responseClickId, Header[] headers, String rawJsonData, Throwable throwable) {
                if(isFinish){return;}
                DialogUtils.getInstance().hideProgressDialog();
                // The flag is read before it is cleared, to tell a failed next page from a failed
                // first page.
                boolean wasLoading = isLoading;
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (wasLoading) {
                    // Undoing the increment made in onScrollStateChanged makes the next scroll
                    // retry the same page. For example, if page 3 fails, pageNum returns to 2 and
                    // the retry requests page 3 again.
                    pageNum--;
                    probarFooterView.setVisibility(View.GONE);
                    toastShow("网络不太给力，再试试吧");
                    return;
                }
                layout_noData.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                // The footer is removed on failure; a later banner refresh adds it
                // back.
                mListView.removeFooterView(footerView);
                // An adapter over the list, which refreshing has already emptied, is still set, so
                // the click and refresh listeners are installed.
                initListViewAdapter();
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("listAll"));
    }

    private void showNoDataSign() {
        // 广告和列表都无数据时显示无数据页面
        if (banner_noData && list_noData) {
            layout_noData.setVisibility(View.VISIBLE);
        } else {
            layout_noData.setVisibility(View.GONE);
        }
    }

    /**
     * One banner or none hides the indicator, stops auto-slide and locks swiping. Two or more get
     * one indicator dot per banner and a 5-second auto-slide.
     */
    private void initBannerAdapter() {
        MyAdapter mAdapter = new MyAdapter(getChildFragmentManager());
        if (bannerList.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
            setAutoSlide(false);
            mViewPager.setNoScroll(true);
        } else {
            mIndicator.setIndicatorNum(bannerList.size());
            setAutoSlide(true);
            mViewPager.setNoScroll(false);
        }
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // The previous listener is removed first, so repeated refreshes do not stack listeners
        // that each move the indicator.
        if (pageChangeListener != null) mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pager positions run far past the banner count, and the modulo maps them back.
                // For example, with 3 banners, position 4 moves the indicator at dot 1.
                mIndicator.move(position % bannerList.size(), positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                    isDrag = false;
                } else {
                    isDrag = true;
                }
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setAutoSlide(boolean auto) {
        // Any pending task is cancelled first, so only one slide loop runs even when each refresh
        // calls this again.
        if (action != null) mHandler.removeCallbacks(action);
        if (!auto) return;
        action = new Runnable() {

            @Override
            public void run() {
                // While the user drags, the step is skipped but the task still reposts itself, so
                // sliding resumes 5000 ms later.
                if (!isDrag && mViewPager != null) {
                    int currentItem = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(currentItem + 1);
                }
                mHandler.postDelayed(this, 5000);
            }
        };
        mHandler.postDelayed(action, 5000);
    }

    private class MyAdapter extends FragmentPagerAdapter {

        private MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole banner list plus its own wrapped index. For example, with 3
            // banners, pager position 7 receives position 1.
            PagerFragment fragment = new PagerFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("data", bannerList);
            args.putInt("position", position % bannerList.size());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Multiplying by 1000 gives the pager many pages to advance through, so auto-slide can
            // keep moving forward while getItem wraps the index. For example, 3 banners give 3000
            // pages.
            return bannerList.size() * 1000;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Stopping the slide loop keeps it from driving the pager after the views are unbound.
        if (action != null) mHandler.removeCallbacks(action);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int lastVisibleItem = absListView.getLastVisiblePosition();
        if (!isLoading && isLoadMore) {
            // mTotalItemCount comes from onScroll and includes the header and footer, so the last
            // index is the footer. For example, a header, 10 items and a footer give 12, and a
            // last visible position of 11 triggers the load.
            if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == mTotalItemCount - 1) {
                footerView.setVisibility(View.VISIBLE);
                probarFooterView.setVisibility(View.VISIBLE);
                tvFooterViwe.setText(getString(R.string.add_data_text));
                // The flag is set before the delay, so scroll-state changes during the 500 ms
                // cannot start a second load.
                isLoading = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getListData(false);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    /**
     * 初始化数据
     */
    public void initListViewAdapter() {
        // Runs for every first page and every failed first page, so each refresh replaces the
        // adapter and sets the listeners again.
        adapter = new MultiItemTypeAdapter<>(getContext());
        adapter.setData(mMsItemSkuInfo);
        adapter.addItemViewDelegate(new CountDownDelegate(getActivity()));
        adapter.addItemViewDelegate(new NoCountDownDelegate(getActivity()));
        mListView.setAdapter(adapter);
        // A pull calls refreshing directly and so bypasses the isFreshing check in loadData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include the header. For example, with one header, position 1 is
                // the commodity at index 0.
                if (mListView.getHeaderViewsCount() != 0) {
                    position = position - mListView.getHeaderViewsCount();
                }
                // The footer ("加载更多"/"没有更多") is no commodity.
                if (position >= mMsItemSkuInfo.size()) return;
                String skuId = mMsItemSkuInfo.get(position).getItemSkuId();
                Bundle bundle = new Bundle();
                bundle.putString("SkuId", skuId);
                startFragment(FragmentBuilde.CommodityDetailFragmentId, bundle);
            }
        });
    }

    // 秒杀结束/开始后开启刷新
    public void onEventMainThread(CountDownFinishEvent event) {
        // If several countdowns end together, events that arrive while a refresh is already
        // pending are ignored, so only one refresh is posted.
        if (isFreshing) return;
        isFreshing = true;
        loadData();
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

}
