/*
 * Shows the detail screen for one SKU whose id comes from the hosting activity's intent.
 * onCreateFragment binds the views, registers on the event bus and shows a progress dialog. It
 * then builds a list with a header and requests the detail. On success, the header text, banner
 * pager and intro image list are filled, and a countdown to the sale start keeps the pay button
 * disabled until it ends. A pay tap fetches freight rules and opens the order form with the SKU
 * and fee. A pay-success event closes the screen.
 */
package com.syretec.didon.ui.ms;

import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.syretec.didon.util.IntentUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.TimeUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.CustomIndicator;
import com.syretec.didon.view.ScrollableViewPager;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class CommodityDetailFragment extends BaseFragment {

    @Bind(R.id.commodity_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.layout_countDown)
    LinearLayout mLayoutCountDown;
    @Bind(R.id.layout_buy)
    LinearLayout mLayoutBuy;
    @Bind(R.id.countDownView)
    CountdownView mCountDownView;
    @Bind(R.id.tv_pay)
    TextView mBtnPay;
    @Bind(R.id.layout_seek_phone)
    LinearLayout layoutSeek;

    private DetailsImageAdapter mAdapter;
    /**
     * Holds the intro image strings. It is replaced wholesale on load, so this empty list only
     * seeds the adapter.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Read from the intent. It is an empty string when the key is absent, and it feeds the detail
     * request, the freight request and the share link.
     */
    private String SkuId;
    private Sku mSku;
    /**
     * Stays true until the detail request answers either way, and pay taps are ignored while it is
     * true.
     */
    private boolean isLoading = true;
    private DeliverFee deliverFee;

    ScrollableViewPager mViewPager;
    CustomIndicator mIndicator;
    TextView mTvGoodsName, mTvCurrentPrice, mTvOriginalPrice, mTvTotalNum, mTvSellNum,
            mTvGoodsDesc, mTvSupplier;
    ImageView mImageSellOut;
    private TextView tvCouponRatio;

    private MActionDialog dialog;
    private IWXAPI wxApi = null;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before initView, which uses mRecyclerView. Registering on the bus
        // lets the pay-success event arrive later.
        View rootView = getView(inflater, R.layout.fragment_commoditydetail, container);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        // The dialog is hidden on failure or early return, or 500 ms after initViews fills the
        // header.
        DialogUtils.getInstance().showProgressDialog(getContext());
        initView();
        loadData();
        initWx();
        return rootView;
    }

    private void initView() {
        mAdapter = new DetailsImageAdapter(R.layout.detail_image_item, mData, getActivity());

        // The header is inflated without a parent and added through the adapter. Its views are
        // found by hand because ButterKnife only bound the root layout.
        View mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_detail_header, null, false);
        mViewPager = (ScrollableViewPager) mHeadView.findViewById(R.id.viewPager);
        mIndicator = (CustomIndicator) mHeadView.findViewById(R.id.indicator);
        mTvGoodsName = (TextView) mHeadView.findViewById(R.id.tv_goodsName);
        mTvCurrentPrice = (TextView) mHeadView.findViewById(R.id.tv_currentPrice);
        mTvOriginalPrice = (TextView) mHeadView.findViewById(R.id.tv_originalPrice);


        mTvTotalNum = (TextView) mHeadView.findViewById(R.id.tv_TotalNum);
        mTvSellNum = (TextView) mHeadView.findViewById(R.id.tv_sellNum);
        mTvGoodsDesc = (TextView) mHeadView.findViewById(R.id.tv_goodsDesc);
        mImageSellOut = (ImageView) mHeadView.findViewById(R.id.img_sellOut);
        mTvSupplier = (TextView) mHeadView.findViewById(R.id.tvSupplier);
        tvCouponRatio = (TextView) mHeadView.findViewById(R.id.couponRatio);
        mAdapter.addHeaderView(mHeadView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the action bar's right icon from the base class's contentLayout and hooks it to the
     * share listener.
     */
    private void initRightBtn(){
        ImageView actionRightIv = (ImageView)contentLayout.findViewById(R.id.actionBarRightIv);
        actionRightIv.setVisibility(View.VISIBLE);
        actionRightIv.setImageResource(R.drawable.js_resources_icon_db_fx);
        actionRightIv.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is built once, on the first tap. Later taps reuse it, so the share text
            // and link keep the SkuId and user info from that first tap.
            if (null == dialog) {
                dialog = new MActionDialog(getContext());
                MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();
                // The share link ends with the current SkuId.
                String url = "http://localhost:9070/article/article.html?id=" + SkuId;
                ViewShare viewShare = new ViewShare(getContext(), dialog);
                // share thumbnail: portrait scaled to 100x100
                viewShare.setIWXAPI(wxApi).setShareInfo("近距离帮助", "来自" + mobileUserInfo.getRealName() + "的分享", url, mobileUserInfo.getPortrait() +
                        "?imageView2/1/w/100/h/100");
                dialog.setView(viewShare);
            }
            dialog.show();
        }
    };

    public void initWx() {
        // Creates the API handle and registers the app id. The share listener later hands this
        // handle to ViewShare.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER", false);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

    }

    private void loadData() {
        // The hosting activity must supply a "data" bundle extra, and "SkuId" falls back to an
        // empty string.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        SkuId = bundle.getString("SkuId", "");
        isLoading = true;
        new ApiMsCommodity().getMsDetail(SkuId, new HttpCallBackBean<Sku>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, Sku bean, int requestType) {
                isLoading = false;
                // On a finishing screen, a failed response or an empty body, only the dialog is
                // hidden. mSku stays null, so pay taps keep being ignored.
                if (isFinish || !httpResponse.success || bean == null) {
                    DialogUtils.getInstance().hideProgressDialog();
                    return;
                }

                mSku = bean;

                initViews(mSku);
                // SkuAlbums is refilled in place rather than replaced, because MyAdapter.getCount
                // reads this field.
                SkuAlbums.clear();
                SkuAlbums.addAll(mSku.getItemSkuAlbums());
                initBannerData(SkuAlbums);
                // The strings HtmlUtil.getImg returns for the intro become the list rows, under
                // the header.
                mData = HtmlUtil.getImg(mSku.getIntroPic());
                mAdapter.setNewData(mData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                isLoading = false;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("sku"));
    }

    /**
     * Gives the banner one page per album entry. Each CommonPagerFragment receives its position
     * and the whole album list.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        ArrayList<ItemSkuAlbum> itemSkuAlbum;

        MyAdapter(FragmentManager fm, ArrayList<ItemSkuAlbum> itemSkuAlbum) {
            super(fm);
            this.itemSkuAlbum = itemSkuAlbum;
        }

        @Override
        public Fragment getItem(int i) {
            CommonPagerFragment fragment = new CommonPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putParcelableArrayList("data", itemSkuAlbum);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Counts the field SkuAlbums rather than the constructor list. initBannerData is
            // passed SkuAlbums, so both sizes agree.
            return SkuAlbums.size();
        }
    }

    private ArrayList<ItemSkuAlbum> SkuAlbums = new ArrayList<>();

    private void initBannerData(ArrayList<ItemSkuAlbum> itemSkuAlbum) {
        MyAdapter mAdapter = new MyAdapter(getChildFragmentManager(), itemSkuAlbum);
        // With zero or one image, the indicator is hidden and swiping is off. With three images,
        // setIndicatorNum(3) shows three marks and swiping is on.
        if(itemSkuAlbum.size()<=1){
            mIndicator.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        }else{
            mIndicator.setIndicatorNum(itemSkuAlbum.size());
            mViewPager.setNoScroll(false);
        }

        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The indicator follows the drag. For example, position 1 with offset 0.5 puts it halfway
        // between the second and third marks.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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

    private void initViews(Sku sku) {
        // Setting the flags replaces the paint's existing ones, so anti-aliasing is included along
        // with the strike-through on the original price.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvGoodsName.setText(sku.getName());
        mTvGoodsDesc.setText(Html.fromHtml(sku.getIntro()));
        mTvSupplier.setText(sku.getSuppliersName());
        // Both prices are formatted with NumUtil.formatNum to two decimals and prefixed with ¥.
        mTvCurrentPrice.setText("¥" + NumUtil.formatNum(sku.getSellPrice(), 2));
        mTvOriginalPrice.setText("¥" + NumUtil.formatNum(sku.getCost(), 2));
        mTvTotalNum.setText("库存:   " + sku.getStock() + "件");
        mTvSellNum.setText("已售:   " + sku.getTotalSelled() + "件");

        // The coupon line appears only for a positive ratio, filled into the
        // ms_detail_coupon_ratio resource string.
        if (sku.getCouponRatio() > 0) {
            // 显示优惠券折扣率
            tvCouponRatio.setVisibility(View.VISIBLE);
            tvCouponRatio.setText(String.format(getString(R.string.ms_detail_coupon_ratio), sku.getCouponRatio()));
        } else {
            tvCouponRatio.setVisibility(View.GONE);
        }

        // When stock is zero or below, the buy bar is hidden, which hides the pay button with it.
        if (sku.getStock() <= 0) {
            //已抢完
            mImageSellOut.setVisibility(View.VISIBLE);
            mLayoutBuy.setVisibility(View.GONE);
        } else {
            mImageSellOut.setVisibility(View.GONE);
            mLayoutBuy.setVisibility(View.VISIBLE);
        }

        // counter is the start time minus now. If the start is 90 s away, counter is 90000: the
        // countdown runs, the phone layout is hidden and pay stays disabled until onEnd. If
        // counter is zero or below, the phone layout shows at once and pay keeps its enabled
        // state.
        long counter = TimeUtils.string2Millis(sku.getSellStartTime()) - System.currentTimeMillis();
        if (counter > 0) {
            mLayoutCountDown.setVisibility(View.VISIBLE);
            layoutSeek.setVisibility(View.GONE);
            mCountDownView.start(counter);
            setEnable(false);
            mCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView countdownView) {
                    mLayoutCountDown.setVisibility(View.GONE);
                    layoutSeek.setVisibility(View.VISIBLE);
                    setEnable(true);
                }
            });
        } else {
            layoutSeek.setVisibility(View.VISIBLE);
            mLayoutCountDown.setVisibility(View.GONE);
        }

        // Posted on a header view, so the progress dialog hides 500 ms after the header is filled.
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
     * Undoes both steps of onCreateFragment: the bound fields are cleared and the bus registration
     * is removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Called by the binder's debounced listeners for both bound clickable views.
     */
    @OnClick({R.id.layout_seek_phone, R.id.tv_pay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_seek_phone:
                if (mSku != null) {
                    // Dials the SKU's customer service phone with ACTION_CALL, and only once a SKU
                    // has loaded.
                    IntentUtil.call(getActivity(), Intent.ACTION_CALL, "tel:", mSku.getCustomerServicePhone());
                }
                break;
            case R.id.tv_pay:
                //能否快速点击
                if (ClickUtils.isFastClick() || isLoading || mSku == null) {
                    return;
                }
                getFreightRules();
                break;
            default:
                break;

        }
    }

    private void goToList() {
        startFragment(FragmentBuilde.NearByMsFragmentId);
    }


    /**
     * Fetches the freight rules for SkuId as a JSON string and parses it into a DeliverFee. The
     * order form opens only if parsing yields an object, and otherwise nothing happens.
     */
    private void getFreightRules() {

        new ApiMsCommodity().getMsFreightRules(SkuId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, String bean, int requestType) {
                if (isFinish || !httpResponse.success || bean == null) {
                    // Shows the server's own message when the response is unsuccessful or empty.
                    toastShow(httpResponse.msg);
                    return;
                }

                deliverFee = JsonUtil.getBean(bean, DeliverFee.class);
                if (deliverFee != null) {
                    Bundle bundle = new Bundle();
                    // The order form receives the loaded SKU under "mSku" and the fee under
                    // "DeliverFee".
                    bundle.putSerializable("mSku", mSku);
                    bundle.putSerializable("DeliverFee", deliverFee);
                    startFragment(FragmentBuilde.FillInOrderFragmentId, bundle);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("deliverFee"));
    }

    /**
     * The bus delivers this on the main thread, matching it by method name and event type. The
     * screen closes only when the event reports success.
     */
    public void onEventMainThread(PayMsOrderSuccessEvent event) {
        if (event.success()) {
            finish();
        }
    }
}
