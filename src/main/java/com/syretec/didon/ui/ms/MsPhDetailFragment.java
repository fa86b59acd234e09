/*
 * Shows one order's details: it fetches the order as JSON by the id taken from the hosting
 * activity's intent, parses it into MsOrderDetail and fills the bound views. showData sets the
 * state label and the action buttons from the numeric order status and the reject flag, and it
 * saves msOrderDetail, deliveryForm and orderStatus in fields that onClick and doPayOrder read
 * later. loadData runs when the view is created, when the payment countdown ends, after a
 * confirmed receipt and on a refresh OrderEvent. Paying starts PayOrderActivity for a result; an
 * OK result posts a payment event, opens the purchase history and finishes.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.DeliveryForm;
import com.syretec.didon.domain.ItemSkuAlbum;
import com.syretec.didon.domain.MsOrderDetail;
import com.syretec.didon.domain.MsOrderInfo;
import com.syretec.didon.domain.MsOrderItem;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.Sku;
import com.syretec.didon.domain.UserAddr;
import com.syretec.didon.domain.envent.OrderEvent;
import com.syretec.didon.domain.envent.PayMsOrderSuccessEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.IntentUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.StringUtil;
import com.syretec.didon.util.TimeUtils;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 拍货详情
 */
public class MsPhDetailFragment extends BaseFragment {
    public static final String TAG = "MsPhDetailFragment";
    /**
     * Passed to startActivityForResult in doPayOrder and checked in onActivityResult to recognise
     * the payment result.
     */
    public static final int RQCODE_TOPAY = 13;

    /**
     * All these widget fields are assigned by MsPhDetailFragment$$ViewBinder.bind and cleared by
     * its unbind, so they must stay non-private and are null outside the view's lifetime.
     */
    TextView tvOrderState;
    TextView mTvGoodsName;
    TextView mTvCurrentPrice;
    TextView mTvOriginalPrice;
    TextView tvCouponNumber;
    TextView mTvSupplier;
    TextView mTvBuyNumber;
    TextView mTvTotalPrice;
    TextView mTvFreight;
    TextView mTvPayMoney;
    TextView mTvName;
    TextView mTvGender;
    TextView mTvPhone;
    TextView mTvPlace;
    TextView mTvWL;
    TextView mTvKD;
    TextView mTvWLBH;
    TextView mBtnCopy;
    TextView mTvOderCode;
    TextView mTvOrderCreatedTime;
    TextView tvPhoneNum;
    LinearLayout mItemWaitPay;
    TextView tvOut1;
    TextView tvOut2;
    TextView tvPay;
    LinearLayout layoutCountDown;
    CountdownView mCdv;

    /**
     * Replaced with the SKU's album list on each successful load in which the SKU part is present.
     */
    private ArrayList<ItemSkuAlbum> mItemSkuAlbum = new ArrayList<>();
    /**
     * Null until the first successful load. onClick and doPayOrder dereference it, so they assume
     * the detail has loaded.
     */
    MsOrderDetail msOrderDetail;
    /**
     * Kept as a field because the -2 status branch of showData and the -6 branch of onClick both
     * read it.
     */
    private DeliveryForm deliveryForm;
    /**
     * Parsed from the order info on each showData. It stays 0 until then and selects both the
     * status branch in showData and the tv_out1 branch in onClick.
     */
    private int orderStatus;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getView(inflater, R.layout.fragment_msphdetail, container);
        ButterKnife.bind(this, root);
        // Registered when the view is created and unregistered in onDestroyView, so refresh
        // events are received while this fragment's view exists.
        EventBus.getDefault().register(this);
        // Both loadData callbacks hide this dialog, on success and on failure alike. Only this
        // first load shows it.
        DialogUtils.getInstance().showProgressDialog(getContext());
        loadData();
        return root;
    }

    private void loadData() {
        // A missing "orderId" key in the "data" bundle sends an empty string as the id.
        String orderId = getActivity().getIntent().getBundleExtra("data").getString("orderId", "");
        new ApiMsCommodity().getMsOrderDetail(orderId, new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(HttpResponse response, String resultStr, int i) {
                // tvOrderState is null after onDestroyView, so a response that arrives after the
                // view is gone skips showData and only hides the dialog.
                if (response.success && resultStr != null && tvOrderState != null) {
                    DialogUtils.getInstance().hideProgressDialog();
                    msOrderDetail = JsonUtil.getBean(resultStr, MsOrderDetail.class);
                    showData(msOrderDetail);
                    if (msOrderDetail.getItemSkuInfo() != null) {
                        mItemSkuAlbum = msOrderDetail.getItemSkuInfo().getItemSkuAlbums();
                    }
                } else {
                    DialogUtils.getInstance().hideProgressDialog();
                }
            }
        }.setKeyEntitie("orderDetail"));
    }

    /**
     * Each section is filled only when its part of the detail is non-null, so a reload with a
     * missing part leaves those views showing the previous values.
     */
    private void showData(MsOrderDetail msOrderDetail) {
        // setFlags replaces all paint flags with strike-through plus anti-alias, which draws the
        // original price crossed out.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        Sku sku = msOrderDetail.getItemSkuInfo();
        if (sku != null) {
            mTvGoodsName.setText(sku.getName());
            mTvCurrentPrice.setText("¥" + NumUtil.formatNum(sku.getSellPrice(), 2));
            mTvOriginalPrice.setText("¥" + NumUtil.formatNum(sku.getCost(), 2));
            mTvSupplier.setText(sku.getSuppliersName());
            tvPhoneNum.setText(StringUtil.isEmptyStr(sku.getCustomerServicePhone()));
        }
        MsOrderItem msOrderItem = msOrderDetail.getOrderItem();
        if (msOrderItem != null) {
            mTvBuyNumber.setText("x" + msOrderItem.getBuyNumber());
        }
        UserAddr addr = msOrderDetail.getUserAddr();
        if (addr != null) {
            mTvName.setText(addr.getReceiverName());
            // Only the string "1" gives 先生. Any other value, including null, gives 女士.
            if ("1".equals(addr.getReceiverSex())) {
                mTvGender.setText("先生");
            } else {
                mTvGender.setText("女士");
            }
            mTvPhone.setText(addr.getMobile());
            mTvPlace.setText("收货地址: " + addr.getRegionLocation() + addr.getAddrDetail());
        }
        deliveryForm = msOrderDetail.getDeliveryForm();
        if (deliveryForm != null) {
            String expressName = deliveryForm.getExpressName();
            String expressCode = deliveryForm.getExpressCode();
            String isSend = deliveryForm.getIsSend();
            // A null express name or code shows 暂无. onClick's copy branch compares against that
            // same text to tell whether there is a tracking number.
            if (expressName == null){
                mTvKD.setText("暂无");
            }else {
                mTvKD.setText(expressName);
            }
            // Only "T" and "F" are mapped; any other isSend value leaves mTvWL unchanged.
            if ("T".equals(isSend)) {
                mTvWL.setText("已发货");
            } else if ("F".equals(isSend)) {
                mTvWL.setText("待发货");
            }
            if (expressCode == null) {
                mTvWLBH.setText("暂无");
            } else {
                mTvWLBH.setText(expressCode);
            }
        }
        MsOrderInfo msOrderInfo = msOrderDetail.getOrderInfo();
        if (msOrderInfo != null) {
            Double dctAmount = msOrderInfo.getDctAmount();
            tvCouponNumber.setText(getString(R.string.coupon_usage1, dctAmount));
            mTvTotalPrice.setText("¥" + NumUtil.formatNum(msOrderInfo.getOrderPrice(), 2));
            mTvFreight.setText("¥" + NumUtil.formatNum(msOrderInfo.getFreight(), 2));
            mTvPayMoney.setText("¥" + NumUtil.formatNum(msOrderInfo.getPayAmount(), 2));
            mTvOderCode.setText(msOrderInfo.getOrderCode());
            mTvOrderCreatedTime.setText(msOrderInfo.getOrderDate());
            // The status arrives as a string; a null or non-numeric value makes parseInt throw
            // here.
            orderStatus = Integer.parseInt(msOrderInfo.getOrderStatus());
            // The action row is made visible first; of the status branches, only 4, -3 and -4 hide
            // it again.
            mItemWaitPay.setVisibility(View.VISIBLE);
            // A rejected return overrides the status switch unless the order is already received
            // (4). For example, reject with status 3 shows 待收货 with the 退货拒绝 and 确认收货 buttons.
            if (msOrderDetail.isReject() && orderStatus != 4) {
                tvOrderState.setText(String.format(getString(R.string.order_state), "待收货"));
                setTextView(tvOut1, "退货拒绝", true);
                setTextView(tvOut2, "确认收货", true);
            } else {
                // Statuses that are not listed, such as 0, change neither the label nor the
                // buttons.
                switch (orderStatus) {
                    case 1://已提交
                        tvPay.setVisibility(View.VISIBLE);
                        layoutCountDown.setVisibility(View.VISIBLE);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "待付款"));
                        // Remaining time equals the validity deadline minus now. For example, a
                        // deadline 10 minutes ahead gives 600000 ms for the countdown.
                        long intervalTime = TimeUtils.string2Millis(msOrderInfo.getValidityPeriod()) - System.currentTimeMillis();
                        mCdv.start(intervalTime);
                        mCdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                // When the countdown ends, the order is reloaded so the label
                                // follows whatever status the server now reports.
                                loadData();
                            }
                        });
                        break;
                    case 2://已付款
                        setTextView(tvOut1, "申请退款", true);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "待发货"));
                        break;
                    case 3: //卖家已发货
                        setTextView(tvOut1, "申请退货", true);
                        setTextView(tvOut2, "确认收货", true);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "待收货"));
                        break;
                    case 4: //买家已收货
                        tvOrderState.setText(String.format(getString(R.string.order_state), "交易成功"));
                        mItemWaitPay.setVisibility(View.GONE);
                        break;
                    case -1: //买家申请退款
                        setTextView(tvOut1, "等待卖家确定", true);
                        tvOut2.setVisibility(View.GONE);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "退款中"));

                        break;
                    case -2: //卖家同意退款
                        tvOrderState.setText(String.format(getString(R.string.order_state), "交易关闭"));
                        // With no delivery form or an empty express code, nothing was shipped
                        // back, so the closed order reads 退款成功; otherwise it reads 退货成功.
                        if (deliveryForm == null || StringUtil.isEmpty(StringUtil.isEmptyStr(deliveryForm.getExpressCode()))) {
                            setTextView(tvOut1, "退款成功", true);
                        } else {
                            setTextView(tvOut1, "退货成功", true);
                        }
                        break;
                    // Statuses -3 and -4 share the closed label and hide the whole action row.
                    case -3:
                    case -4:
                        tvOrderState.setText(String.format(getString(R.string.order_state), "交易关闭"));
                        mItemWaitPay.setVisibility(View.GONE);
                        break;
                    case -5: //买家申请退货
                        setTextView(tvOut1, "等待卖家确定", true);
                        setTextView(tvOut2, "确认收货", true);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "退货中"));
                        break;
                    case -6: //卖家同意退货
                        setTextView(tvOut1, "填写退货物流信息", true);
                        tvOut2.setVisibility(View.GONE);
                        tvOrderState.setText(String.format(getString(R.string.order_state), "退货中"));
                        break;
                    case -7://买家已经填写物流信息
                        tvOrderState.setText(String.format(getString(R.string.order_state), "退货中"));
                        setTextView(tvOut1, "等待卖家确定", true);
                        tvOut2.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * 设置文字和可见性
     *
     * @param tv
     * @param text
     * @param isVisible true为显示
     */
    private void setTextView(TextView tv, String text, boolean isVisible) {
        // A false isVisible gives GONE, which removes the view from the layout; every call in this
        // class passes true.
        tv.setText(text);
        tv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ms_ph_detail);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the tvOrderState check in loadData's
        // success callback relies on. Unregistering stops refresh events from reaching a fragment
        // that has no view.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built for every click, but only the tv_out1 branches start it.
        Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
        switch (v.getId()) {
            case R.id.btnCopy: //复制
                // When ClickUtils.isFastClick reports a repeated tap, the copy is ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The placeholder text means no tracking number was loaded, so there is nothing to
                // copy.
                if ("暂无".equals(mTvWLBH.getText())) {
                    toastShow("商品还未发货，暂无编号信息");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The text copied is whatever mTvWLBH currently shows, which is the express code
                // from the last load.
                cm.setPrimaryClip(ClipData.newPlainText("text", mTvWLBH.getText()));
                toastShow("运单号已复制成功");
                break;
            case R.id.tv_out1:
                // The 等待卖家确定 label is informational only, so tapping it does nothing.
                if (StringUtil.getTextViewString(tvOut1).equals("等待卖家确定"))
                    return;
                // As in showData, the reject flag takes precedence over the status. It opens
                // ReturnGoodsActivity with type "failInfo" for this order.
                if (msOrderDetail.isReject()) {
                    intent.putExtra("type", "failInfo")
                            .putExtra("id", msOrderDetail.getOrderInfo().getOrderId());
                    startActivity(intent);
                    return;
                }
                // These cases match the statuses for which showData labelled tvOut1 as an action.
                // For other statuses, such as -2, the button only displays text and a tap does
                // nothing.
                switch (orderStatus) {
                    case 2://申请退款
                        intent.putExtra("id", msOrderDetail.getOrderInfo().getOrderId())
                                .putExtra("type", "refund")
                                .putExtra("orderType", msOrderDetail.getOrderInfo().getOrderType());
                        startActivity(intent);
                        break;
                    case 3://申请退货
                        // Only the return request passes the current status code along with the
                        // order id and type.
                        intent.putExtra("statusCode", orderStatus)
                                .putExtra("type", "goods")
                                .putExtra("id", msOrderDetail.getOrderInfo().getOrderId()) //订单号
                                .putExtra("orderType", msOrderDetail.getOrderInfo().getOrderType()); //类型
                        startActivity(intent);
                        break;
                    case -6://填写物流
                        // The logistics form is prefilled with the express name and code currently
                        // held in deliveryForm.
                        intent.putExtra("id", msOrderDetail.getOrderInfo().getOrderId())
                                .putExtra("type", "logistics")
                                .putExtra("expressName", deliveryForm.getExpressName())
                                .putExtra("expressCode", deliveryForm.getExpressCode());
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.tv_out2:
                // tvOut2 never shows 等待卖家确定, so a shown 确认收货 always opens the receipt dialog.
                if (StringUtil.getTextViewString(tvOut2).equals("等待卖家确定"))
                    return;
                // The dialog runs the update only when OK is chosen, so status is true; cancelling
                // does nothing.
                new MDiaolog(getActivity())
                        .setTitle("确认收货")
                        .setContent("确认已收到商品?\n确认订单后不能申请售后")
                        .setBtnCancel("取消")
                        .setBtnOk("确认")
                        .setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean status) {
                                if (status) {
                                    // 4 is the status that showData treats as received. After a
                                    // successful update, loadData reloads the order, which then
                                    // shows 交易成功 and hides the action row.
                                    new ApiOrder().updateOrder(msOrderDetail.getOrderInfo().getOrderId(),
                                            msOrderDetail.getOrderInfo().getOrderType(), 4, new HttpCallBack() {
                                                @Override
                                                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                    toastShow("确认收货失败，请重试");
                                                }

                                                @Override
                                                public void onSuccess(int i, Header[] headers, String s, HttpResponse response) {
                                                    if (response.success) {
                                                        toastShow("收货成功");
                                                        loadData();
                                                    } else {
                                                        toastShow("确认收货失败，请重试");
                                                    }
                                                }
                                            });
                                }
                            }
                        }).show();
                break;
            case R.id.tv_pay:
                doPayOrder();
                break;
            case R.id.tv_phone_num:
                // Dials whatever number tvPhoneNum shows, which showData filled from the SKU's
                // customer service phone.
                IntentUtil.call(getActivity(), Intent.ACTION_CALL, "tel:", StringUtil.getTextViewString(tvPhoneNum));
                break;
        }
    }

    /**
     * 支付订单
     */
    private void doPayOrder() {
        // Without order info there is nothing to pay, so no activity is started.
        MsOrderInfo info = msOrderDetail.getOrderInfo();
        if (info == null){
            return;
        }
        Order order = new Order();
        PayOrder payOrder = new PayOrder();
        // Order carries only the price, while PayOrder carries the name, the amount, the code and
        // the id. Both travel as Serializable extras under the keys "order" and "payOrder".
        order.setOrderPrice(info.getPayAmount());
        payOrder.setOrderName(info.getOrderName());
        // The concatenation turns the amount into a string; for example, 12.5 becomes "12.5".
        payOrder.setPayAmount("" + info.getPayAmount());
        payOrder.setOrderCode(info.getOrderCode());
        payOrder.setOrderId(info.getOrderId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putSerializable("payOrder", payOrder);
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, RQCODE_TOPAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling even for RESULT_OK, so the payment screen has to
        // return data for success to be acted on.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == RQCODE_TOPAY) {
                    // On a successful payment, listeners are notified, purchase history is opened
                    // and this screen finishes instead of reloading.
                    EventBus.getDefault().post(new PayMsOrderSuccessEvent(true));
                    startFragment(FragmentBuilde.PurchaseHistoryFragmentId);
                    finish();
                }
                break;
        }
    }

    /**
     * EventBus calls this because the fragment registers while its view exists. An event whose
     * refresh flag is false is ignored.
     */
    public void onEvent(OrderEvent event) {
        if (event.isRefresh()) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
