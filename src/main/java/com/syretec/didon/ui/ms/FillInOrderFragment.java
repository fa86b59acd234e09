/*
 * Drives a single-item order form built from the Sku and DeliverFee carried in the host activity's
 * intent. onCreateFragment binds views, registers for EventBus events, loads the default address,
 * fills the unit-price fields and fetches the account's maximum coupon amount. Quantity taps and
 * coupon choices both flow into buildCouponSelectData and initAllNum, which recompute freight,
 * deduction and totals from the shared fields goodsNum, couponNumber and isUseCoupon. Submitting
 * needs the address id set by showAddress, and replies from the address, payment and recharge
 * screens return through onActivityResult.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.DeliverFee;
import com.syretec.didon.domain.JsonOrderInfo;
import com.syretec.didon.domain.MsOrderDetailList;
import com.syretec.didon.domain.MsOrderInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.UserAddr;
import com.syretec.didon.domain.envent.EditAddressEvent;
import com.syretec.didon.domain.envent.PayMsOrderSuccessEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.CouponRechargeActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 民生填写订单
 */
public class FillInOrderFragment extends BaseFragment implements CouponSelectFragment.CouponCheckBoxClickListener {
    public static final String TAG = "FillInOrderFragment";
    /**
     * Request codes: RQCODE_NODEFAULT is used when no address is shown yet, RQCODE_WITHDEAULT when
     * the shown one is being replaced, and RQCODE_TOPAY for the payment screen; onActivityResult
     * switches on them.
     */
    public static final int RQCODE_NODEFAULT = 11;
    public static final int RQCODE_WITHDEAULT = 12;
    public static final int RQCODE_TOPAY = 13;
    /**
     * Result code accepted from the address screen, alongside the pay screen's RESULT_OK.
     */
    public static final int ADDRESS_SUCCESS = 1001;

    /**
     * The view fields are package-private so the ViewBinder in this package can assign them. They
     * are null before bind and after onDestroyView.
     */
    TextView mTvAddress;
    TextView mTvGender;
    TextView mTvPhoneNum;
    TextView mTvCusName;
    RelativeLayout mAddressLayout;
    LinearLayout mAddAddressLayout;
    TextView mTvPrice;
    TextView mTvGoodsNum;
    TextView mTvSupplier;
    ImageView mImgIcon;
    TextView mTvGoodsName;
    TextView mTvLimitNum;
    ImageButton mBtnMinus;
    TextView mTvNum;
    ImageButton mBtnPlus;
    TextView mTvTotalPrice;
    TextView mTvEtc;
    TextView mTvPayMoney;
    TextView mBtnSubmitOrder;
    TextView mTotalGoodsPrice;
    TextView mTvFreight;

    private Sku mSku;
    double totalPrice;
    double totalGoodsPrice;
    /**
     * Quantity on the form; onClick keeps it at least 1 and no more than limitNum.
     */
    int goodsNum = 1;
    /**
     * Upper bound for goodsNum, taken from the item's maxBuy in bindData.
     */
    int limitNum;
    DeliverFee deliverFee;
    /**
     * Stays null until showAddress runs, and doSubmitOrder refuses to submit while it is null.
     */
    String addrId;
    /**
     * Freight for the current quantity, rewritten by bindData and by each initAllNum call.
     */
    Double freight = 0d; //运费
    ConstraintLayout itemCouponDesc;
    TextView tvCouponDesc;
    LinearLayout itemCouponNumber;
    TextView tvCouponNumber;
    private CouponSelectFragment couponSelectFragment;
    /**
     * maxNum is the account's coupon ceiling from the server and couponNumber is the amount
     * actually deducted. isUseCoupon tracks whether couponNumber is non-zero, and
     * buildCouponSelectData, showCouponInfo and doSubmitOrder keep the three in step.
     */
    private double maxNum;  // 抵用券商品最大使用金额
    private double couponNumber;  //实际使用金额
    private boolean isUseCoupon;  // 是否使用优惠券

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intent bundle "data" must exist, or the next line throws. A missing mSku or
        // DeliverFee entry only makes bindData skip filling the form.
        View view = getView(inflater, R.layout.fragment_fill_in_order, container);
        Bundle bundle = getActivity().getIntent().getBundleExtra("data");
        mSku = (Sku) bundle.getSerializable("mSku");
        deliverFee = (DeliverFee) bundle.getSerializable("DeliverFee");
        // Binding must come before initAddress, bindData and any callback, since all of them write
        // into the bound views.
        ButterKnife.bind(this, view);

        // Registration lets onEventMainThread receive address edits; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // The timed post at the end of bindData hides this dialog, not the network replies, so it
        // closes after 500 ms whether or not they have arrived.
        DialogUtils.getInstance().showProgressDialog(getContext());
        initAddress();
        bindData();
        getCouponListInfo();
        return view;
    }

    /**
     * Reads maxNum from the body's entities object, then rebuilds the coupon dialog. A failure or
     * an unsuccessful response leaves maxNum and the dialog unchanged, so until a first success
     * the coupon row does nothing when tapped.
     */
    private void getCouponListInfo() {
        new ApiUser().getMaxCouponNumber(new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponse resp) {
                if (resp.success) {
                    try {
                        JSONObject dataObject = new JSONObject(responseBody);
                        JSONObject respObject = dataObject.optJSONObject("entities");
                        maxNum = respObject.optDouble("maxNum");
                        buildCouponSelectData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Caps the coupon at the smaller of maxNum and couponRatio times goodsNum, changing
     * couponNumber only when a coupon is already in use. Example: ratio 5 and 3 items give a limit
     * of 15, so maxNum 10 yields a deduction of 10 and maxNum 20 yields 15. A ratio of 0 returns
     * before anything changes.
     */
    private void buildCouponSelectData() {
        double couponRatio = mSku.getCouponRatio();  //抵用券使用比例
        if (couponRatio == 0) return;
        double couponLimit = couponRatio * goodsNum;   //抵用券限制
        if (maxNum >= couponLimit) {  //最大抵用券数目大于等于限制
            if (isUseCoupon) couponNumber = couponLimit;
        } else {
            if (isUseCoupon) couponNumber = maxNum;
        }
        // A fresh dialog is built on every call so it opens with the current limit and use flag;
        // this fragment registers itself to receive the choice.
        couponSelectFragment = CouponSelectFragment.newInstance(maxNum, couponLimit, isUseCoupon);
        couponSelectFragment.setCouponCheckBoxClickListener(this);
    }

    /**
     * Fills the form for a quantity of 1 using the unit price. The totals shown here are replaced
     * by initAllNum once the quantity or the coupon changes.
     */
    private void bindData() {
        if (mSku != null && deliverFee != null) {
            Double sellPrice = mSku.getSellPrice();
            limitNum = mSku.getMaxBuy();
            //限购数
            mTvLimitNum.setText("(限购" + limitNum + "件)");
            //商品名字
            mTvGoodsName.setText(mSku.getName());
            //供应商
            mTvSupplier.setText(mSku.getSuppliersName());
            //起售数
            mTvGoodsNum.setText("x " + NumUtil.formatNum(mSku.getBuyUnit(), 0));
            //价格
            mTvPrice.setText("¥" + NumUtil.formatNum(sellPrice, 2));
            //图标
            Glide.with(getActivity())
                    .load(mSku.getCoverImg())
                    .error(R.drawable.icon_default)
                    .into(mImgIcon);
            //商品总价
            mTotalGoodsPrice.setText("¥" + NumUtil.formatNum(sellPrice, 2));
            // 1.运费规则：满规定金额免邮费。（每单）
            // 2.运费规则：满规定金额减免邮费。（每单）
            // 3.运费规则：不满规定金额收邮费。（每单）

            //运费
            if (sellPrice < deliverFee.getPreferentialAmount()) {
                // Freight tiers: below the preferential amount the full fee applies, from that
                // amount up to and including the free amount the discounted fee, and above the
                // free amount nothing. Example with preferential 50 and free 100: a price of 30
                // pays the fee, 80 pays the discount, and 120 pays none.
                freight = deliverFee.getFee();
            } else if (sellPrice >= deliverFee.getPreferentialAmount() && sellPrice <= deliverFee.getFreeAmount()) {
                freight = deliverFee.getDiscount();
            } else if (sellPrice > deliverFee.getFreeAmount()) {
                freight = 0d;
            }
            mTvFreight.setText("¥" + NumUtil.formatNum(freight, 2));

            //支付总价
            mTvTotalPrice.setText("¥" + NumUtil.formatNum(freight + sellPrice, 2));
            mTvPayMoney.setText("¥" + NumUtil.formatNum(freight + sellPrice, 2));

            // Coupon rows appear only for items with a non-zero coupon ratio, matching the early
            // return in buildCouponSelectData.
            if (mSku.getCouponRatio() == 0) {
                itemCouponDesc.setVisibility(View.GONE);
                itemCouponNumber.setVisibility(View.GONE);
            } else {
                itemCouponDesc.setVisibility(View.VISIBLE);
                itemCouponNumber.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when mSku or deliverFee is missing, so the progress dialog shown in
        // onCreateFragment is dismissed in every case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().hideProgressDialog();
            }
        }, 500);
    }


    /**
     * Loads the default address under the "default" entity key and is called at creation and on
     * address edit events. The literal text "null" means there is none, so the add-address row is
     * shown in place of the address row. A failure leaves both rows as they are.
     */
    private void initAddress() {
        new ApiMsCommodity().getMsDefaultAddr(new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse resp, String addrJson, int statusCode) {
                if (resp.success && addrJson != null) {
                    if ("null".equals(addrJson)) {
                        mAddAddressLayout.setVisibility(View.VISIBLE);
                        mAddressLayout.setVisibility(View.GONE);
                        return;
                    }
                    UserAddr userAddr = JsonUtil.getBean(addrJson, UserAddr.class);
                    mAddAddressLayout.setVisibility(View.GONE);
                    mAddressLayout.setVisibility(View.VISIBLE);
                    showAddress(userAddr);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        }.setKeyEntitie("default"));

    }

    @Override
    protected String getTitle() {
        return this.getString(R.string.FillInOrder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register call in onCreateFragment.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address_layout:
                // The request code, not the first argument, tells onActivityResult whether the
                // address row must be swapped in.
                startActivityForResult(51, RQCODE_NODEFAULT);
                break;
            case R.id.address_layout:
                startActivityForResult(51, RQCODE_WITHDEAULT);
                break;
            case R.id.btn_minus:  //减号
                // Decrements, then clamps back to 1. The coupon cap is recomputed before the
                // totals so that initAllNum sees the new couponNumber.
                goodsNum--;
                if (goodsNum <= 0) {
                    goodsNum = 1;
                }
                buildCouponSelectData();
                initAllNum(goodsNum);
                break;
            case R.id.btn_plus:   //加号
                // Increments, then clamps to limitNum; for example, with limitNum 3 a tap at 3
                // leaves the quantity at 3.
                goodsNum++;
                if (goodsNum >= limitNum) {
                    goodsNum = limitNum;
                }
                buildCouponSelectData();
                initAllNum(goodsNum);
                break;
            case R.id.btn_submitOrder:   //提交订单
                // Submits only when isFastClick reports false, in addition to the listener's own
                // debouncing.
                if (!ClickUtils.isFastClick()) {
                    doSubmitOrder();
                }
                break;
            case R.id.itemCouponDesc:
                // couponSelectFragment exists only after a successful coupon fetch for an item
                // with a non-zero ratio.
                if (couponSelectFragment != null)
                    couponSelectFragment.show(getChildFragmentManager());
                break;

        }
    }

    /**
     * Builds a one-line order with the current quantity and sends it with a T/F coupon flag. The
     * reply either marks the order as paid, which closes the screen, or supplies the amount and
     * codes passed to PayOrderActivity.
     */
    private void doSubmitOrder() {
        if (addrId == null) {
            toastShow("请选择收货地址");
            return;
        }

        ArrayList<MsOrderDetailList> list = new ArrayList<>();
        list.add(new MsOrderDetailList(goodsNum, mSku.getItemSkuId()));
        String useId = UserHelp.getInstance().getUserInfo().getUserId();
        String etc = mTvEtc.getText().toString();
        // Recomputed from couponNumber here so that the flag sent matches the deduction currently
        // shown.
        isUseCoupon = couponNumber != 0;
        final String useCouponFlag = isUseCoupon ? "T" : "F"; //是否使用抵用券( F:不使用 | T:使用)
        String json = JsonUtil.toJson(new JsonOrderInfo(addrId, useId, list, mSku.getSuppliersId(), etc, useCouponFlag));

        new ApiMsCommodity().submitMsOrder(json, new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.e(TAG, "submitMsOrder ---> onFailure: ");
                toastShow("网络不太给力，再试试吧");
            }

            @Override
            public void onSuccess(HttpResponse resp, String msOrderJson, int statusCode) {
                if (resp.success && msOrderJson != null) {
                    MsOrderInfo msOrderInfo = JsonUtil.getBean(msOrderJson, MsOrderInfo.class);
                    Order mOrder = new Order();
                    // Order status "2" is handled as already paid: a success toast is shown and
                    // the screen closes without opening the payment screen.
                    if (msOrderInfo.getOrderStatus().equals("2")) {
                        toastShow("订单支付成功");
                        finish();
                    } else {
                        PayOrder mPayOrder = new PayOrder();
                        // The pay amount goes into both the Order and the PayOrder, the latter as
                        // text.
                        mOrder.setOrderPrice(msOrderInfo.getPayAmount());
                        mPayOrder.setOrderName(msOrderInfo.getOrderName());
                        mPayOrder.setPayAmount(msOrderInfo.getPayAmount() + "");
                        mPayOrder.setOrderCode(msOrderInfo.getOrderCode());
                        mPayOrder.setOrderId(msOrderInfo.getOrderId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", mOrder);
                        bundle.putSerializable("payOrder", mPayOrder);

                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        intent.putExtras(bundle);
                        // RQCODE_TOPAY routes the result to the branch that posts the paid event
                        // and opens purchase history.
                        startActivityForResult(intent, RQCODE_TOPAY);
                    }
                } else {
                    // An unsuccessful or empty reply shows the server's message.
                    toastShow(resp.msg);
                }
            }
        }.setKeyEntitie("orderInfo"));
    }

    /**
     * 动态计算金额
     */
    private void initAllNum(int n) {
        // Recomputes in three steps from n: the goods total, the freight tier for that total, then
        // the coupon deduction. Example: a unit price of 30 with n = 3, preferential 50 and free
        // 100 gives goods of 90. That falls in the discounted-fee tier, so the total is 90 plus
        // that fee, minus couponNumber when a coupon is used.
        totalGoodsPrice = NumUtil.mul(n, mSku.getSellPrice());
        // Tiers are tested in order: above the free amount there is no freight, below the
        // preferential amount the full fee applies, and otherwise the discount. A total exactly
        // equal to the free amount therefore pays the discount, as in bindData.
        if (totalGoodsPrice > deliverFee.getFreeAmount()) {
            freight = 0d;
        } else if (totalGoodsPrice < deliverFee.getPreferentialAmount()) {
            freight = deliverFee.getFee();
        } else {
            freight = deliverFee.getDiscount();
        }

        totalPrice = totalGoodsPrice + freight;
        if (isUseCoupon) totalPrice = totalPrice - couponNumber;

        // The coupon texts follow couponNumber rather than isUseCoupon, with a highlight colour
        // when a deduction applies and a neutral one when it does not.
        if (couponNumber != 0) {
            tvCouponDesc.setText("抵用券 " + getString(R.string.price, couponNumber));
            tvCouponDesc.setTextColor(Color.parseColor("#F63854"));
            tvCouponNumber.setText(getString(R.string.coupon_usage1, couponNumber));
        } else {
            tvCouponDesc.setText("无需抵用");
            tvCouponNumber.setText("-¥0.00");
            tvCouponDesc.setTextColor(Color.parseColor("#353542"));
        }

        mTvNum.setText(n + "");
        mTotalGoodsPrice.setText(getString(R.string.price, totalGoodsPrice));
        //合计应付金额 = 运费和 + 商品价格
        mTvTotalPrice.setText(getString(R.string.price, totalPrice));
        mTvPayMoney.setText(getString(R.string.price, totalPrice));
        mTvFreight.setText(getString(R.string.price, freight));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // Address and pay results arrive with resultCode ADDRESS_SUCCESS or RESULT_OK. Without an intent
        // there is nothing to read.
        if (resultCode == Activity.RESULT_OK || resultCode == ADDRESS_SUCCESS) {
            if (Data == null) return;
            switch (requestCode) {
                // With no default address the add row was visible, so the address row is swapped
                // in before it is filled.
                case RQCODE_NODEFAULT: {
                    //无默认地址
                    Bundle bundle = Data.getBundleExtra("data");
                    UserAddr userAddr = (UserAddr) bundle.getSerializable("UserAddr");
                    mAddAddressLayout.setVisibility(View.GONE);
                    mAddressLayout.setVisibility(View.VISIBLE);
                    showAddress(userAddr);
                    break;
                }
                case RQCODE_WITHDEAULT: {
                    //非默认地址
                    Bundle bundle = Data.getBundleExtra("data");
                    UserAddr userAddr = (UserAddr) bundle.getSerializable("UserAddr");
                    showAddress(userAddr);
                    break;
                }
                case RQCODE_TOPAY: {
                    //支付订单成功
                    EventBus.getDefault().post(new PayMsOrderSuccessEvent(true));
                    startFragment(FragmentBuilde.PurchaseHistoryFragmentId);
                    finish();
                    break;
                }
            }
        }
        //成功充值抵用券
        if (resultCode == 2) {
            // Result codes 2 (recharge done) and 3 (VIP upgrade) are checked for any request code
            // and outside the first block. Both refetch maxNum so the coupon cap reflects the new
            // balance.
            toastShow("民生商品抵用券充值成功");
            getCouponListInfo();
        }
        //成功升级为VIP
        if (resultCode == 3) {
            showUpgradeVipDialog();
            getCouponListInfo();
        }

    }


    /**
     * 设置地址
     *
     * @param userAddr
     */
    private void showAddress(UserAddr userAddr) {
        // Recording addrId here is what allows doSubmitOrder to proceed. receiverSex is parsed as
        // an integer, with 0 giving the female title and any other number the male one; a
        // non-numeric value throws NumberFormatException.
        addrId = userAddr.getAddrId();
        mTvAddress.setText(userAddr.getRegionLocation() + userAddr.getAddrDetail());
        if (Integer.valueOf(userAddr.getReceiverSex()) == 0) {
            mTvGender.setText("女士");
        } else {
            mTvGender.setText("先生");
        }
        mTvPhoneNum.setText(userAddr.getMobile());
        mTvCusName.setText(userAddr.getReceiverName());
    }

    public void onEventMainThread(EditAddressEvent editAddressEvent) {
        // EventBus calls this on the main thread because of the method name, and only edits
        // flagged true trigger a reload of the default address.
        if (editAddressEvent.isEdit()) {
            initAddress();
        }
    }

    @Override
    public void showCouponInfo(double couponNumber) {
        // Called by CouponSelectFragment with the chosen amount. A zero amount switches the coupon
        // off, and the totals are redrawn for the current quantity.
        this.couponNumber = couponNumber;
        isUseCoupon = this.couponNumber != 0;
        initAllNum(goodsNum);
    }

    @Override
    public void toCouponRecharge() {
        // Request code 1 has no case in onActivityResult; the recharge screen's result code 2 is
        // what triggers the refresh.
        startActivityForResult(CouponRechargeActivity.class,1);
    }

    //升级vip弹窗
    private void showUpgradeVipDialog() {
        // Confirm opens the upgrade screen, while cancel only shows a notice dialog whose button
        // listener does nothing.
        DialogUtils.getInstance().couponRechargeDialog(getActivity(), new DialogUtils.PromptDialogListener() {
            @Override
            public void confirmListener(View view) {
                UpgradePpActivity.start(getContext());
            }

            @Override
            public void cancelListener(View view) {
                //稍后再说
                final MDiaolog mDiaolog = new MDiaolog(getActivity());
                mDiaolog.setTitle("提示")
                        .setContent("稍后您可在首页头像--左侧弹出框--右上角“升级品牌VIP”入口中进行免费升级")
                        .setBtnOk("确定")
                        .setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isSulie) {

                            }
                        })
                        .show();
            }
        });
    }
}
