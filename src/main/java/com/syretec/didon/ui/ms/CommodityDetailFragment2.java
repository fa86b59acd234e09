/*
 * Shows one commodity's details. On view creation it binds views, registers with EventBus, shows a
 * progress dialog, and builds a RecyclerView whose header holds a picture pager and text fields.
 * It then requests the SKU for the SkuId taken from the activity's intent. A successful reply
 * fills the header texts, builds one pager page per album and one list row per image source pulled
 * from the intro HTML. The progress dialog is hidden right away on an early exit or failure, or
 * half a second after the texts are set. Once loading ends, tapping the pay view opens another
 * fragment with the SKU's channel name, and a successful PayMsOrderSuccessEvent closes this
 * fragment.
 */
package com.syretec.didon.ui.ms;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.DetailsImageAdapter;
import com.syretec.didon.domain.DeliverFee;
import com.syretec.didon.domain.ItemSkuAlbum;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.envent.PayMsOrderSuccessEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.login.CommonPagerFragment;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.HtmlUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.CustomIndicator;
import com.syretec.didon.view.ScrollableViewPager;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class CommodityDetailFragment2 extends BaseFragment {

    /**
     * Starts true so onClick ignores the pay view until the detail request has answered, whether
     * it succeeds or fails.
     */
    boolean isLoading = true;
    RecyclerView mRecyclerView;
    TextView mBtnPay;
    /**
     * Taken from the intent's "data" bundle in loadData, defaulting to an empty string when the
     * key is absent.
     */
    String SkuId;
    IWXAPI wxApi = null;
    MActionDialog dialog;
    /**
     * Image sources for the list rows. After a load this field points at a new list, which the
     * adapter receives through setNewData.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * This same instance is handed to MyAdapter, whose getCount reads it, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<ItemSkuAlbum> SkuAlbums = new ArrayList<>();
    private DetailsImageAdapter mAdapter;
    LinearLayout mLayoutCountDown;
    LinearLayout mLayoutBuy;
    CountdownView mCountDownView;
    /**
     * Null until a successful load; goToList returns early while it is null.
     */
    Sku mSku;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog == null) {
                dialog = new MActionDialog(getContext());
                MobileUserInfo userInfo = UserHelp.getInstance().getUserInfo();
                String url = "http://localhost:9070/article/article.html";
                url = url + "?id=" + SkuId;
                ViewShare share = new ViewShare(getContext(), dialog);
                share.setIWXAPI(wxApi)
                        .setShareInfo("近距离帮助", "来自" + userInfo.getRealName() + "的分享"
                                , url, userInfo.getPortrait() + "?imageView2/1/w/100/h/100");
                dialog.setView(share);
            }
            dialog.show();
        }
    };
    DeliverFee deliverFee;

    public CommodityDetailFragment2() {
        super();
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must follow the inflation so that mRecyclerView is set before initView
        // uses it.
        View view = getView(inflater, R.layout.fragment_commoditydetail2, container);
        ButterKnife.bind(this, view);
        // Registration lets onEventMainThread receive payment events; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        DialogUtils.getInstance().showProgressDialog(getContext());
        // initView must run before loadData so that mAdapter and the header views exist when the
        // reply arrives.
        initView();
        loadData();

        initWx();
        return view;
    }

    /**
     * Builds the image adapter over mData and inflates the header with no parent. Its views are
     * found by hand because the ViewBinder only covers the fragment's own layout. The header is
     * then added to the list, so rows appear below it.
     */
    private void initView() {

        mAdapter = new DetailsImageAdapter(R.layout.detail_image_item, mData, getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_detail_header2, null, false);
        mViewPager = (ScrollableViewPager) view.findViewById(R.id.viewPager);
        mIndicator = (CustomIndicator) view.findViewById(R.id.indicator);
        mTvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
        mTvCurrentPrice = (TextView) view.findViewById(R.id.tv_currentPrice);
        mTvOriginalPrice = (TextView) view.findViewById(R.id.tv_originalPrice);
        mTvTotalNum = (TextView) view.findViewById(R.id.tv_TotalNum);
        mTvSellNum = (TextView) view.findViewById(R.id.tv_sellNum);
        mTvGoodsDesc = (TextView) view.findViewById(R.id.tv_goodsDesc);
        mImageSellOut = (ImageView) view.findViewById(R.id.img_sellOut);
        mTvSupplier = (TextView) view.findViewById(R.id.tvSupplier);
        mAdapter.addHeaderView(view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRightBtn() {
        ImageView view = (ImageView) contentLayout.findViewById(R.id.actionBarRightIv);
        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.drawable.js_resources_icon_db_fx);
        view.setOnClickListener(listener);
    }

    /**
     * The false argument to createWXAPI turns off signature checking. registerApp has to be called
     * before wxApi is used.
     */
    public void initWx() {
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    // Header views, looked up manually in initView()
    TextView mTvGoodsName;
    TextView mTvCurrentPrice;
    TextView mTvOriginalPrice;
    TextView mTvTotalNum;
    TextView mTvSellNum;
    TextView mTvGoodsDesc;
    ImageView mImageSellOut;
    TextView mTvSupplier;
    ScrollableViewPager mViewPager;
    CustomIndicator mIndicator;

    private void loadData() {
        // The SkuId read here is also what the request sends.
        SkuId = getActivity().getIntent().getBundleExtra("data").getString("SkuId", "");
        isLoading = true;
        new ApiMsCommodity().getMsDetail(SkuId, new HttpCallBackBean<Sku>() {
            @Override
            public void onSuccess(HttpResponse response, Sku sku, int errorNo) {
                // Cleared before any early return so the pay view unlocks even after an empty or
                // failed reply.
                isLoading = false;
                // isFinish is inherited from BaseFragment. These early exits must hide the dialog
                // themselves, because only initViews schedules the hide on the success path.
                if (isFinish || !response.success || sku == null) {
                    DialogUtils.getInstance().hideProgressDialog();
                    return;
                }
                mSku = sku;
                initViews(mSku);
                SkuAlbums.clear();
                SkuAlbums.addAll(mSku.getItemSkuAlbums());
                // mData now refers to the list returned by HtmlUtil.getImg, so the adapter has to
                // be given it through setNewData.
                mData = HtmlUtil.getImg(mSku.getIntroPic());
                mAdapter.setNewData(mData);
                // Runs after SkuAlbums is refilled, since the pager adapter counts that list.
                initBannerData(SkuAlbums);
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                // Clears the loading flag and hides the dialog, then shows a toast asking the user
                // to retry.
                isLoading = false;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("sku"));
    }

    /**
     * With zero or one album, the indicator is hidden and swiping is locked. With more, the
     * indicator gets one mark per album; for example, three albums give three marks and a
     * swipeable pager. Each call sets a new MyAdapter and adds one more page listener.
     */
    private void initBannerData(ArrayList<ItemSkuAlbum> skudata) {

        if (skudata.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        } else {
            mIndicator.setIndicatorNum(skudata.size());
            mViewPager.setNoScroll(false);
        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager(), skudata);
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes continuous progress to the indicator. For example, position 1 with offset
                // 0.25 means a quarter of the way from the second page to the third.
                mIndicator.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Fills the header texts from the SKU. Both prices are formatted by NumUtil.formatNum to 2
     * places behind a yen sign, and the intro is rendered from HTML.
     */
    private void initViews(Sku result) {
        // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
        // strike-through on the cost.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//删除线

        mTvGoodsName.setText(result.getName());
        mTvGoodsDesc.setText(Html.fromHtml(result.getIntro()));
        mTvSupplier.setText(result.getSuppliersName());
        mTvCurrentPrice.setText("¥" + NumUtil.formatNum(result.getSellPrice(), 2));
        mTvOriginalPrice.setText("¥" + NumUtil.formatNum(result.getCost(), 2));

        mTvTotalNum.setText("库存:   " + result.getStock() + "件");
        mTvSellNum.setText("已售:   " + result.getTotalSelled() + "件");

        // On the success path, the progress dialog hides 500 ms after the texts are set, through
        // the header view's message queue.
        mTvGoodsName.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().hideProgressDialog();
            }
        }, 500);
    }


    private void setEnable(boolean enable) {
        mBtnPay.setEnabled(enable);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.commodityDetail);
    }

    /**
     * Reverses the two registrations made in onCreateFragment. Otherwise EventBus would keep
     * delivering events to a fragment whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached from the ViewBinder for the pay view. Taps that ClickUtils.isFastClick flags are
     * dropped, and taps are ignored while the detail request is pending.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            if (isLoading) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_pay:
                    goToList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the NearByMsFragmentId fragment through startFragment, passing the SKU's channel name.
     */
    private void goToList() {
        // Details failed to load, nothing to open
        if (mSku == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("channelName", mSku.getChannelName());
        startFragment(FragmentBuilde.NearByMsFragmentId, bundle);
    }

    private void getFreightRules() {
        new ApiMsCommodity().getMsFreightRules(SkuId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String result, int errorNo) {
                if (isFinish || !response.success || result == null) {
                    toastShow(response.msg);
                    return;
                }
                deliverFee = JsonUtil.getBean(result, DeliverFee.class);
                if (deliverFee == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("mSku", mSku);
                bundle.putSerializable("DeliverFee", deliverFee);
                startFragment(FragmentBuilde.FillInOrderFragmentId, bundle);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        }.setKeyEntitie("deliverFee"));
    }


    /**
     * EventBus calls this on the main thread for each posted PayMsOrderSuccessEvent. Only an event
     * reporting success closes the fragment.
     */
    public void onEventMainThread(PayMsOrderSuccessEvent event) {
        if (event.success()) {
            finish();
        }
    }

    /**
     * Supplies one CommonPagerFragment per album. Its list is the SkuAlbums instance passed in by
     * initBannerData, so getCount reading SkuAlbums counts the same list.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        ArrayList<ItemSkuAlbum> itemSkuAlbum;

        MyAdapter(
                FragmentManager fm, ArrayList<ItemSkuAlbum> itemSkuAlbum) {
            super(fm);
            this.itemSkuAlbum = itemSkuAlbum;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // Afterwards it reuses the one held by the fragment manager.
            CommonPagerFragment pagerFragment = new CommonPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // Each page gets its own position plus the whole album list, which requires
            // ItemSkuAlbum to be Parcelable.
            bundle.putParcelableArrayList("data", itemSkuAlbum);
            pagerFragment.setArguments(bundle);
            return pagerFragment;
        }

        @Override
        public int getCount() {
            return SkuAlbums.size();
        }


    }


}
