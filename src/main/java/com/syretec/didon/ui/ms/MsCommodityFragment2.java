/*
 * Shows a pull-to-refresh list of goods, with a swipeable banner as the list header, and loads
 * both from the server. onCreateFragment binds the views, registers for EventBus, installs the
 * header and calls loadData, which posts a refresh onto the SwipeRefreshLayout. refreshing fetches
 * the banner, and the list request is sent only from the banner callbacks, so each refresh runs
 * banner first and list second. isLoading blocks overlapping refreshes, and two no-data flags
 * together decide whether the empty-state layout shows. A CountDownFinishEvent restarts the cycle,
 * and the banner advances every 5000 ms through a Handler runnable that onDestroyView cancels.
 */
package com.syretec.didon.ui.ms;

import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.MultiItemTypeAdapter;
import com.syretec.didon.adapter.delegate.CountDownDelegate11;
import com.syretec.didon.adapter.delegate.NoCountDownDelegate22;
import com.syretec.didon.domain.Banner;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.envent.CountDownFinishEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.login.PagerFragment;
import com.syretec.didon.util.TimeUtils;
import com.syretec.didon.view.CustomIndicator;
import com.syretec.didon.view.ScrollableViewPager;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsCommodityFragment2 extends BaseFragment {


    /**
     * Package-visible so the ViewBinder can assign them; they are null after onDestroyView
     * unbinds.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView mListView;
    RelativeLayout layout_noData;

    TextView tvDesc;
    /**
     * Banner header inflated in initBanner. It is removed after an empty or failed banner result
     * and re-added after a good one, so getHeaderViewsCount is 0 or 1.
     */
    View headerView;

    private ScrollableViewPager mViewPager;
    private CustomIndicator mIndicator;
    /**
     * True only while the user drags the banner. The auto-slide runnable skips its advance then,
     * but still reschedules itself.
     */
    private boolean isDrag = false;
    /**
     * Kept so that initBannerAdapter can remove the previous listener before adding a new one.
     * Without this, each banner reload would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageListener;
    protected boolean isFreshing;//首次自动刷新标记
    /**
     * Set in refreshing and cleared only in getListData's callbacks, so it spans both the banner
     * request and the list request.
     */
    protected boolean isLoading = false;//加载同步锁


    ArrayList<Sku> mMsItemSkuInfo = new ArrayList<>();//商品列表
    ArrayList<Banner> bannerList = new ArrayList<>();//banner列表
    /**
     * The current auto-slide runnable. setAutoSlide replaces it, and onDestroyView removes it from
     * mHandler.
     */
    Runnable action;
    Handler mHandler = new Handler();


    /**
     * Order matters here. Views must be bound before setText, the scroll listener and initBanner
     * use them, and isFreshing must be true before loadData, or loadData returns at once.
     */
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = getView(inflater, R.layout.fragment_mscommodity, container);
        ButterKnife.bind(this, mView);
        // Lets onEventMainThread receive countdown events; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        setTitleView(0);
        tvDesc.setText("民生商品正在路上，敬请期待哦~");
        addScrollListener();
        isFreshing = true;
        initBanner();
        loadData();
        return mView;
    }

    /**
     * Allows a pull-to-refresh only when the list sits fully at the top, meaning position 0 is the
     * first visible row and its top edge is at 0. With no children, enable stays false. The check
     * runs only on scroll-state changes.
     */
    private void addScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                boolean enable = false;
                if (mListView != null && mListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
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


    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * The header is added as non-selectable, so it occupies list position 0 and every item
     * position shifts by one. The pager and indicator are looked up inside this header.
     */
    private void initBanner() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_ms_header, null);
        mListView.addHeaderView(headerView, null, false);
        mListView.setDividerHeight(0);
        mViewPager = (ScrollableViewPager) headerView.findViewById(R.id.viewPager);
        mIndicator = (CustomIndicator) headerView.findViewById(R.id.indicator);

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only a call made while isFreshing is true starts a refresh. The posted task clears the
        // flag; onCreateFragment and a finished countdown set it again.
        if (!isFreshing) {
            return;
        }
        // post defers the refresh to the UI thread's queue, so it runs after onCreateFragment has
        // returned its view.
        if (mSwipeRefreshLayout != null) {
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

    /**
     * A call made while a refresh is in flight, for example a pull during loading, only stops the
     * new spinner and returns. Otherwise the banner request starts, and getListData follows from
     * either banner callback.
     */
    private void refreshing() {
        if (isLoading) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;

        new ApiMsCommodity().getMsBanner(new HttpCallBackBean<List<Banner>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Banner> data, int statusCode) {
                // Returns without touching views or flags when isFinish is set, for a response
                // that arrives late.
                if (isFinish) {
                    return;
                }
                if (!response.success || data == null || data.size() == 0) {
                    // An empty or failed banner removes the header, so onItemClick then sees no
                    // header rows. banner_noData is set to true here and in onFailure.
                    mListView.removeHeaderView(headerView);
                    banner_noData = true;
                    getListData();
                    return;
                }
                // The contents are replaced in place because MyAdapter and the page listener read
                // this same list.
                bannerList.clear();
                bannerList.addAll(data);
                banner_noData = false;
                // Restores the header if an earlier empty banner result removed it.
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(headerView, null, false);
                }
                initBannerAdapter();
                getListData();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                toastShow("网络不太给力，再试试吧");
                banner_noData = true;
                getListData();
            }
        }.setKeyEntitie("list"));
    }

    /**
     * Unless isFinish is set, each outcome clears isLoading, stops the spinner and rebuilds the
     * list adapter, which ends the refresh started in refreshing.
     */
    private void getListData() {
        new ApiMsCommodity().getMsList2(new HttpCallBackBean<List<Sku>>() {
            @Override
            public void onSuccess(HttpResponse response, List<Sku> data, int statusCode) {
                if (isFinish) {
                    return;
                }
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // list_noData is set to true only on an empty or failed list. The adapter is still
                // rebuilt, over an emptied mMsItemSkuInfo.
                if (!response.success || data == null || data.size() == 0) {
                    list_noData = true;
                    mMsItemSkuInfo.clear();
                    showNoDataSign();
                    initListViewAdapter();
                    return;
                }
                list_noData = false;
                showNoDataSign();
                //排序：进行中的 > 未开始的 > 已售罄的
                ArrayList<Sku> onSaleCommodity = new ArrayList<>();
                ArrayList<Sku> notOnSaleCommodity = new ArrayList<>();
                ArrayList<Sku> soldOutCommodity = new ArrayList<>();
                // Each SKU goes into exactly one bucket, and server order is kept within a bucket.
                // Stock <= 0 counts as sold out even when the start time is in the future. For
                // example, stocks 0, 5, 5 with start times past, future, past are ordered third,
                // second, first.
                for (int i = 0; i < data.size(); i++) {
                    //已售罄
                    if (data.get(i).getStock() <= 0) {
                        soldOutCommodity.add(data.get(i));
                        continue;
                    }
                    //未开始
                    if (TimeUtils.string2Millis(data.get(i).getSellStartTime()) - System.currentTimeMillis() > 0) {
                        notOnSaleCommodity.add(data.get(i));
                        continue;
                    }
                    //进行中
                    onSaleCommodity.add(data.get(i));
                }
                mMsItemSkuInfo.clear();
                mMsItemSkuInfo.addAll(onSaleCommodity);
                mMsItemSkuInfo.addAll(notOnSaleCommodity);
                mMsItemSkuInfo.addAll(soldOutCommodity);

                initListViewAdapter();

            }

            // Unlike the empty-result branch, this path does not clear mMsItemSkuInfo, so the
            // adapter is rebuilt over whatever items it already held.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish) {
                    return;
                }
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                list_noData = true;
                initListViewAdapter();
                toastShow("网络不太给力，再试试吧");
                showNoDataSign();
            }
        }.setKeyEntitie("listAll"));

    }


    /**
     * Both start false. showNoDataSign makes the empty-state layout visible only when both the
     * banner and the list came back empty or failed.
     */
    private boolean list_noData, banner_noData;

    /**
     * 判断是否显示无数据
     */
    private void showNoDataSign() {
        if (banner_noData && list_noData) {
            layout_noData.setVisibility(View.VISIBLE);
        } else {
            layout_noData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new pager adapter for each banner load; it is only reached with at least one
     * banner. With exactly one banner, the indicator hides, auto-slide stops and swiping is
     * disabled. With more, the indicator gets the count and auto-slide starts.
     */
    private void initBannerAdapter() {

        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        if (bannerList.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
            setAutoSlide(false);
            mViewPager.setNoScroll(true);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setIndicatorNum(bannerList.size());
            setAutoSlide(true);
            mViewPager.setNoScroll(false);
        }
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        if (mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager reports positions up to size*1000-1, and the modulo maps them onto
                // real banners. For example, with 3 banners, position 7 moves the indicator to dot
                // 1.
                mIndicator.move(position % bannerList.size(), positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDrag = true;
                } else {
                    isDrag = false;
                }
            }
        };
        mViewPager.addOnPageChangeListener(mPageListener);
    }


    /**
     * The pending runnable is cancelled first, so only one slide loop exists. With true, the new
     * runnable advances one page every 5000 ms and reposts itself.
     */
    private void setAutoSlide(boolean isAutoCrawl) {
        if (action != null) {
            mHandler.removeCallbacks(action);
        }
        if (!isAutoCrawl) {
            return;
        }
        action = new Runnable() {
            public void run() {
                if (!isDrag && null != mViewPager) {
                    int itemIndex = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(itemIndex + 1);
                }
                mHandler.postDelayed(this, 5000);
            }
        };
        mHandler.postDelayed(action, 5000);
    }

    /**
     * Cancelling the slide runnable here stops it from reposting forever after the pager's views
     * are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (action != null) {
            mHandler.removeCallbacks(action);
        }
    }

    /**
     * Runs after every list response. It builds a new two-delegate adapter over mMsItemSkuInfo and
     * sets the refresh and click listeners again.
     */
    public void initListViewAdapter() {
        MultiItemTypeAdapter mAdapter = new MultiItemTypeAdapter<Sku>(getContext());
        mAdapter.setData(mMsItemSkuInfo);
        mAdapter.addItemViewDelegate(new CountDownDelegate11(getActivity()));
        mAdapter.addItemViewDelegate(new NoCountDownDelegate22(getActivity()));
        mListView.setAdapter(mAdapter);
        // A pull calls refreshing directly, which bypasses loadData's isFreshing check.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the banner header. With the header present, position
                // 1 is item 0.
                int realPosition;
                if (mListView.getHeaderViewsCount() != 0) {
                    realPosition = position - mListView.getHeaderViewsCount();
                } else {
                    realPosition = position;
                }
                String skuId = mMsItemSkuInfo.get(realPosition).getItemSkuId();
                Bundle extral = new Bundle();
                extral.putString("SkuId", skuId);
                startFragment(FragmentBuilde.CommodityDetailFragmentId2, extral);
            }
        });
    }

    /**
     * EventBus delivers this on the main thread: a sale started or ended, so the list loads again.
     */
    public void onEventMainThread(CountDownFinishEvent event) {
        isFreshing = true;
        loadData();
    }

    /**
     * Imitates an endless loop by reporting size*1000 pages, and each page gets a new
     * PagerFragment. For example, 3 banners give 3000 pages, and page 4 receives the whole list
     * with position 1.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new PagerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", bannerList);
            bundle.putInt("position", position % bannerList.size());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return bannerList.size() * 1000;
        }
    }


}
