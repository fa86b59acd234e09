/*
 * Shows one order's details to either side of a deal and drives its status changes. The order and
 * the isSell flag come from the host activity's intent; obtainData fetches the full record through
 * ApiBd, and BindData fills in the receiver, the amounts, the remark, one row per goods item and
 * the shop. Clicks go through onClick to chat, dialling, the server calls refuseOrder, sendOrder
 * and updateOrder, or the pay and score screens. Every success, including an OK result from those
 * screens, ends in aboutOrderBottomViewStatus, which sets the local status, redraws
 * orderBottomView and posts a BdOrderUpdateEvent. onEvent picks up status changes posted
 * elsewhere, so the fragment stays registered on EventBus from creation until onDestroyView.
 */
package com.syretec.didon.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MCircleImg;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.BdOrder;
import com.syretec.didon.domain.BdOrderDetail;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.Shop;
import com.syretec.didon.domain.UserAddr;
import com.syretec.didon.domain.envent.BdOrderUpdateEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiBd;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.shop.ShopDetailActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.ImageUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.view.BdOrderBottomView;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.List;

public class BdOrderInfoFragment extends BaseFragment {
    /**
     * The views from here down to orderBottomView are filled by the view binder during
     * ButterKnife.bind and are nulled again in onDestroyView.
     */
    TextView tvUserName;
    TextView tvUserGender;
    TextView tvUserPhone;
    TextView tvUserAddress;
    TextView tvGoodsPrice;
    TextView tvFreight;
    TextView tvTotalPrice;
    TextView tvLeftWords;
    TextView orderCode;
    TextView tvOrderDate;
    MCircleImg mcHead;
    TextView shopName;
    TextView tvTall;
    TextView tvCall;
    LinearLayout item_order_detail;
    BdOrderBottomView orderBottomView;
    /**
     * The order passed in through the intent. Its status field is overwritten locally after each
     * successful action, and it supplies the ids, names, phone numbers and shop used by onClick.
     */
    Order data;
    boolean isSell; // 我是卖家

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in a fixed order. Views are bound before anything touches them, and
        // the progress dialog opened here is closed only by the obtainData callbacks.
        setTitleView(View.VISIBLE);
        View view = getView(inflater, R.layout.fragment_bd_order_info, container);
        ButterKnife.bind(this, view);
        DialogUtils.getInstance().showProgressDialog(getContext());
        // getExtras() is dereferenced without a check, so the starting intent must carry extras
        // with "isSell" and a Serializable Order under "data".
        isSell = getActivity().getIntent().getExtras().getBoolean("isSell");
        data = (Order) getActivity().getIntent().getExtras().getSerializable("data");
        EventBus.getDefault().register(this);
        obtainData();
        // 底部OrderView 赋值
        orderBottomView.setData(data,isSell);
        return view;
    }

    private void obtainData() {
        // setKeyEntitie("orderInfo") is applied to the callback before the request is sent.
        new ApiBd().getBdOrderInfo(data.getOrderId(), new HttpCallBackBean<BdOrder>() {
            @Override
            public void onSuccess(HttpResponse response, BdOrder object, int entities) {
                // The progress dialog is hidden on every reply here, as it is in onFailure.
                DialogUtils.getInstance().hideProgressDialog();
                // If isFinish is true when the reply arrives, the reply is dropped without
                // touching any view.
                if (isFinish) {
                    return;
                }
                if (response.success && object != null) {
                    BindData(object);
                } else {
                    toastShow("网络不太给力，再试试吧");
                }

            }

            @Override
            public void onFailure(int errorNo, Header[] headers, String msg, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("网络不太给力，再试试吧");
            }
        }.setKeyEntitie("orderInfo"));
    }

    /**
     * The receiver, order and goods sections come from the server reply, but the shop section uses
     * the intent's data field. Each section is skipped when its part of the reply is null.
     */
    private void BindData(BdOrder object) {

        // 收货人用户信息数据
        UserAddr userAddr = object.getUserAddr();
        if (userAddr != null) {
            tvUserName.setText(userAddr.getReceiverName());
            // Only the string "1" gives the male salutation; any other value, including null,
            // shows the female one.
            if ("1".equals(userAddr.getReceiverSex())) {
                tvUserGender.setText("男士");
            } else {
                tvUserGender.setText("女士");
            }
            tvUserPhone.setText(userAddr.getMobile());
            // The region and the address detail are joined with no separator.
            tvUserAddress.setText(userAddr.getRegionLocation() + userAddr.getAddrDetail());
        }

        // Order 信息
        Order orderInfo = object.getOrderInfo();
        if (orderInfo != null) {
            // The order and pay amounts are parsed with Double.valueOf, so a non-numeric value
            // throws NumberFormatException; the freight is passed to formatNum directly. Each
            // amount is formatted with 2 and prefixed with the yuan sign.
            tvGoodsPrice.setText("¥" + NumUtil.formatNum(Double.valueOf(orderInfo.getOrderPrice()), 2));
            tvFreight.setText("¥" + NumUtil.formatNum(orderInfo.getFreight(), 2));
            tvTotalPrice.setText("¥" + NumUtil.formatNum(Double.valueOf(orderInfo.getPayAmount()), 2));
            if (!StringUtils.isNullOrEmpty(orderInfo.getRemark())){
                tvLeftWords.setText(orderInfo.getRemark());
            }else {
                tvLeftWords.setText("这个人很懒什么都没有留下");
            }
            tvOrderDate.setText(orderInfo.getOrderDate());
            orderCode.setText(orderInfo.getOrderCode());
        }

        // Order商品详细
        List<BdOrderDetail> bdOrderDetailList = object.getOrderDetailList();
        if (bdOrderDetailList != null && bdOrderDetailList.size() != 0) {
            // Each detail adds one row holding the goods name, "x" plus the quantity and the
            // formatted total. For example, 3 units paying 12.5 in total give "x3" and "¥"
            // followed by formatNum(12.5, 2). Rows are only appended, so every call adds another
            // set.
            for (int i = 0; i < bdOrderDetailList.size(); i++) {
                aboutGoodsPrice(bdOrderDetailList.get(i).getBdGoods().getGoodsName(),
                        "x" + bdOrderDetailList.get(i).getBuyNumber(), "¥" + NumUtil.formatNum(bdOrderDetailList.get(i).getTotalPay(), 2));
            }
        }

        // 店铺信息
        Shop shop = data.getShop();
        if (shop != null) {
            ImageUtil.setImageUrl(getContext(), shop.getCover(), mcHead);
            shopName.setText(shop.getShopName());
        }

    }

    /**
     * Inflates one item_order_detail row, fills its three text views and appends it to the
     * item_order_detail container, below the rows already there.
     */
    private void aboutGoodsPrice(String goodsName, String buyNumber, String goodsPrice) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View itemView = layoutInflater.inflate(R.layout.item_order_detail, null);
        TextView tv_goodName = (TextView) itemView.findViewById(R.id.tv_goodsName);
        TextView tvBuyNumber = (TextView) itemView.findViewById(R.id.tvBuyNumber);
        TextView tvGoodsPrice = (TextView) itemView.findViewById(R.id.tvGoodsPrice);
        tv_goodName.setText(goodsName);
        tvBuyNumber.setText(buyNumber);
        tvGoodsPrice.setText(goodsPrice);
        item_order_detail.addView(itemView);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Unbinds the views and unregisters from EventBus, undoing the bind and the register done in
     * onCreateFragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A seller chats with the publisher under the publisher's name. A buyer chats with the
            // picker under the shop's name, which requires data.getShop() to be non-null.
            case R.id.tvTall:
                if (RongIM.getInstance() != null) {
                    if (isSell) {
                        RongIM.getInstance().startPrivateChat(getActivity(), data.getPublisherId(), data.getPublisherName());
                    } else {
                        RongIM.getInstance().startPrivateChat(getActivity(), data.getPickerId(), data.getShop().getShopName());
                    }
                }
                break;
            case R.id.tvCall:
                if (isSell) {
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed and no call permission is needed.
                    Intent callBusiness = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPublisherMobile()));
                    startActivity(callBusiness);
                } else {
                    // The shop's kfdh may hold several comma-separated numbers, and only the first
                    // is dialled: "a,b" gives "tel:a".
                    Intent callDID = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getShop().getKfdh().split(",")[0]));
                    startActivity(callDID);
                }
                break;
            case R.id.buttonL:
                // A seller refuses the order on the server. A buyer sets the order status to -3.
                if (isSell) {
                    refuseOrder(data.getOrderId());
                } else {
                    updateOrder(data.getOrderId(), -3);
                }
                break;
            case R.id.buttonR:
                if (isSell) {
                    sendOrder(data.getOrderId());
                } else {
                    // The buyer's action depends on the current status. 1 opens payment; 2 or 3
                    // asks to confirm receipt and then sets status 4; 4 opens rating; 5 opens the
                    // shop page. Any other status does nothing.
                    switch (data.getOrderStatus()) {
                        case 1:                    //待支付
                            continueToPay(data);
                            break;
                        case 2:         //待配送、待收货
                        case 3:
                            new MDiaolog(getActivity())
                                    .setTitle("确认收货")
                                    .setContent("确认收货后钱款将会打到对方账户")
                                    .setBtnOk("确定").setBtnCancel("取消")
                                    .setBtnOnListener(new MDiaolog.DialogOnListener() {
                                        @Override
                                        public void onClickListener(boolean ok) {
                                            if (ok) {
                                                updateOrder(data.getOrderId(), 4);
                                            }
                                        }
                                    }).show();
                            break;
                        case 4:         // 待评价
                            scoreOrder(data);
                            break;
                        case 5:
                            ShopDetailActivity.show(getActivity(),data.getShop().getShopId(),"1");
                            break;
                    }
                }
                break;
        }

    }

    /**
     * On success the requested status is applied locally through aboutOrderBottomViewStatus; on
     * failure the status stays as it was and a toast is shown. The server's own message is shown
     * when it reports success as false.
     */
    public void updateOrder(String orderId, int orderStatus) {
        new ApiOrder().updateOrder(orderId, orderStatus, null, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, Header[] headers, String msg, Throwable throwable) {
                toastShow("网络不太好，再试试吧");
            }

            @Override
            public void onSuccess(int errorNo, Header[] headers, String msg, HttpResponse response) {
                if (response.success) {
                    aboutOrderBottomViewStatus(orderStatus);
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    /**
     * Calls the server to refuse sending the order. A successful refusal sets the local status to
     * -4.
     */
    public void refuseOrder(String orderId) {
        new ApiBd().refuseToSend(orderId, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, Header[] headers, String msg, Throwable throwable) {
                toastShow("网络不太好，再试试吧");

            }

            @Override
            public void onSuccess(int errorNo, Header[] headers, String msg, HttpResponse response) {
                if (response.success) {
                    aboutOrderBottomViewStatus(-4);
                } else {
                    toastShow(response.msg);
                }
            }
        });

    }

    /**
     * Calls the server to confirm sending. A confirmed send sets the local status to 3, the same
     * value a buyer's waiting-for-receipt case handles.
     */
    public void sendOrder(String orderId) {
        new ApiBd().confirmToSend(orderId, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, Header[] headers, String msg, Throwable throwable) {
                toastShow("网络不太好，再试试吧");

            }

            @Override
            public void onSuccess(int errorNo, Header[] headers, String msg, HttpResponse response) {
                if (response.success) {
                    aboutOrderBottomViewStatus(3);
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    // 去支付的点击事件
    public void continueToPay(Order bean) {
        // The PayOrder carries both amounts formatted with NumUtil.formatNum(…, 2), and the whole
        // Order travels alongside it under "order".
        PayOrder payOrder = new PayOrder();
        payOrder.setOrderId(bean.getOrderId());
        payOrder.setOrderCode(bean.getOrderCode());
        payOrder.setOrderName(bean.getOrderName());
        payOrder.setOrderPrice(NumUtil.formatNum(Double.valueOf(bean.getOrderPrice()), 2));
        payOrder.setPayAmount(NumUtil.formatNum(Double.valueOf(bean.getPayAmount()), 2));
        Bundle bundle = new Bundle();
        bundle.putSerializable("payOrder", payOrder);
        bundle.putSerializable("order", bean);
        Intent it = new Intent(getActivity(), PayOrderActivity.class);
        it.putExtras(bundle);
        // Request code 0 is matched in onActivityResult, where an OK result moves the status to 2.
        startActivityForResult(it, 0);
    }

    // 去评价的点击事件
    public void scoreOrder(Order bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", bean);
        bundle.putString("from", "bd");
        Intent it = new Intent(getActivity(), OrderScoreActivity.class);
        it.putExtras(bundle);
        // Request code 1 is matched in onActivityResult, where an OK result moves the status to 5.
        startActivityForResult(it, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the status unchanged. The parameter named data hides
        // the order field here, but aboutOrderBottomViewStatus reads the field, not this intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0: // 去支付后返回
                aboutOrderBottomViewStatus(2);
                break;
            case 1:// 去评价后返回
                aboutOrderBottomViewStatus(5);
                break;
        }
    }

    /**
     * 刷新底部Button 状态
     *
     * @param orderStatus
     */
    private void aboutOrderBottomViewStatus(int orderStatus) {
        // Updates the shared order before redrawing, because setData reads the status from it. The
        // event posted afterwards uses index 1, which this fragment's own onEvent ignores.
        data.setOrderStatus(orderStatus);
        orderBottomView.setData(data,isSell);
        EventBus.getDefault().post(new BdOrderUpdateEvent(1, orderStatus));
    }

    /**
     * Events with index 1, including the ones this fragment posts itself, are skipped so that a
     * status is not applied twice. Any other index applies the event's status and redraws the
     * buttons.
     */
    public void onEvent(BdOrderUpdateEvent event) {
        if (event.getIndex() == 1) {
            return;
        }
        data.setOrderStatus(event.getStatus());
        orderBottomView.setData(data,isSell);
    }

}
