/*
 * Seller-side trade screen for one order. initUI receives the order and the buyer, then sets up
 * the more-menu dialog, the buyer header and the order labels. initOrder stores the order, redraws
 * the price and status buttons, and closes the screen for cancelled, refunded or finished orders.
 * It is reached from initUI, from an OrderSellEvent, from reloadOrder after a successful
 * ApplyRefundEvent, and from the refund page's result. Clicks work only once both order and
 * userInfo are set. isActive and currOrderId are public statics that can be read from outside this
 * activity.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.readystatesoftware.viewbadger.BadgeView;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MCircleImg;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.VideoOrderResult;
import com.syretec.didon.domain.envent.ApplyRefundEvent;
import com.syretec.didon.domain.envent.OrderSellEvent;
import com.syretec.didon.domain.envent.RongMessageCountEvent;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.ApiVideoChat;
import com.syretec.didon.receiver.MyRongCallKit;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.view.ViewSelectItem;

import cz.msebera.android.httpclient.Header;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;

/**
 * 交易详情页 (卖家): the seller's side of OrderTradeActivity. The counterpart is the order's
 * publisher (the buyer); the seller can change the price of an unpaid order and answer a refund
 * request.
 */
public class OrderTradeSellActivity extends OrderTradeBaseActivity {

    /**
     * true between onResume and onPause; with currOrderId it tells OrderPushHandler whether a
     * pushed order is already on screen.
     */
    public static boolean isActive = false;
    /**
     * Id of the order last shown here.
     */
    public static String currOrderId;

    MCircleImg mcHead;
    TextView tvName;
    TextView tvPrice;
    TextView serviceUnit;
    TextView tvScore;
    TextView CategoryName;
    ImageView tvCall;//打电话图标
    Button videoChat;//真人对话
    Button chatView;//发送消息
    Button orderState;//订单状态
    Button payState;//付款状态
    ImageView iv_navigate;//导航按钮
    /**
     * The view the unread-message badge is attached to in showMessageCount.
     */
    LinearLayout layout_chatView;

    /**
     * Replaced on every unread-count answer; the old badge is hidden first so a stale count does
     * not stay on the layout.
     */
    BadgeView badge = null;

    /**
     * OrderRefundActivity answers with this code and the order under "order".
     */
    final int ORDER_REFUND = 103;
    /**
     * Request code for OrderRefundActivity. onActivityResult takes the returned order only when
     * both this code and ORDER_REFUND match.
     */
    final int TRADE_REQUEST_CODE = 200;//订单操作请求码

    /**
     * The more-menu built by initDialog and shown from the action-bar right icon.
     */
    private MActionDialog dialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_trade_sell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcHead = (MCircleImg) findViewById(R.id.trade_sell_head);
        tvName = (TextView) findViewById(R.id.trade_sell_name);
        tvPrice = (TextView) findViewById(R.id.trade_sell_price);
        serviceUnit = (TextView) findViewById(R.id.trade_sell_unit);
        tvScore = (TextView) findViewById(R.id.trade_sell_score);
        CategoryName = (TextView) findViewById(R.id.trade_sell_category);
        tvCall = (ImageView) findViewById(R.id.trade_sell_call);
        videoChat = (Button) findViewById(R.id.trade_sell_video);
        chatView = (Button) findViewById(R.id.trade_sell_chat);
        orderState = (Button) findViewById(R.id.trade_sell_order_state);
        payState = (Button) findViewById(R.id.trade_sell_pay_state);
        iv_navigate = (ImageView) findViewById(R.id.trade_sell_navigate);
        layout_chatView = (LinearLayout) findViewById(R.id.trade_sell_chat_layout);
        // Only these five views are registered here; orderState gets no listener in this class.
        setOnClickListener(tvCall, videoChat, chatView, payState, iv_navigate);
    }

    /**
     * 初始化ui
     */
    @Override
    protected void initUI(Order order, MobileUserInfo userInfo) {
        // Static, so it still names this order when read from outside the activity.
        currOrderId = order.getOrderId();
        this.initDialog();
        this.initUser();
        // initOrder runs last: for a closed order it finishes the screen, but only after the
        // dialog and buyer header have been set up.
        this.initOrder(order);
    }

    /**
     * 返回订单买家id
     */
    @Override
    protected String getUserId(Order order) {
        // The publisher is the buyer, so chat, unread counts and the video call all target the
        // publisher.
        return order.getPublisherId();
    }

    /**
     * 订单状态更新 (push for the order on screen)
     */
    public void onEventMainThread(OrderSellEvent event) {
        // The pushed order replaces the current one entirely, which can also close the screen when
        // its status is final.
        toastShow("订单状态已更新");
        this.initOrder(event.getOrder());
    }

    /**
     * Answer of the price change started from payState.
     */
    public void onEventMainThread(ApplyRefundEvent event) {
        // EventBus delivers to every registered subscriber; a paused screen ignores the event so
        // only the visible trade page reacts.
        if (!isActive) {
            return;
        }
        toastShow(event.getMsg());
        if (event.isSuccess()) {
            // The changed order is fetched again from the server rather than read from the event.
            reloadOrder();
        }
    }

    private void reloadOrder() {
        new ApiOrder().getOrder(order.getOrderId(), new HttpCallBackBean<Order>() {
            @Override
            public void onSuccess(HttpResponse response, Order data, int statusCode) {
                if (isFinish) return;
                // Only a successful answer that carries an order redraws. Otherwise, including
                // onFailure, the previous order stays on screen.
                if (response.success && data != null) {
                    initOrder(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // The right action-bar icon opens this dialog through the actionBarRightIv case in
        // onClick.
        setRightIcon(R.drawable.or_tj);
        this.dialog = new MActionDialog(getActivity());
        ViewSelectItem viewSelectItem = new ViewSelectItem(this);
        viewSelectItem.addSheetItem("查看详情", Color.parseColor("#353542"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service behind this order by its service id, then closes the menu.
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), serviceInfo.getServiceId(), "0");
                dialog.dismiss();
            }
        });
        viewSelectItem.createView();
        this.dialog.setContentView(viewSelectItem);
    }

    /**
     * 订单判断
     */
    public void initOrder(Order order) {
        this.order = order;
        tvPrice.setText(order.getOrderPrice() + "");
        // Cancelled (-4, -3), refunded (-2) and finished (5) orders close the screen. finish takes
        // effect only after this method returns, so the toast still shows and the labels below are
        // still set. Status 4 reads as completed in orderStateText but does not close the screen.
        switch (order.getOrderStatus()) {
            case -4:
            case -3:
                finish();
                toastShow("已取消服务");
                break;
            case -2:
                finish();
                toastShow("已退款，此次订单已结束");
                break;
            case 5:
                finish();
                toastShow("已完成服务");
                break;
            default:
                break;
        }
        orderState.setText(orderStateText(order.getOrderStatus()));
        payState.setText(payStateText(order));
    }

    /**
     * Same words as the sold-orders list (MyOrderAllSellFragment).
     */
    private String orderStateText(int orderStatus) {
        // Example: 4 gives "已完成" and -3 gives "已取消"; any other code, including unknown ones, gives
        // "服务中".
        switch (orderStatus) {
            case -2:
            case 4:
            case 5:
                return "已完成";
            case -4:
            case -3:
                return "已取消";
            default:
                return "服务中";
        }
    }

    /**
     * Payment word, or the seller's action where there is one (as OrderBottomView shows it).
     */
    private String payStateText(Order order) {
        // Example: status 1 labels the button 修改价格, and a tap opens the price change. -1 with any
        // cancel type other than "0" shows 确认退款 and opens the refund answer. -1 with type "0", and
        // status 6, only read 退款中.
        switch (order.getOrderStatus()) {
            case 1:
                return "修改价格";
            case 2:
            case 3:
                return "已付款";
            case -1:
                return isRefundAnswerable(order) ? "确认退款" : "退款中";
            case 6:
                return "退款中";
            default:
                return "";
        }
    }

    /**
     * A cancel type of exactly "0" leaves nothing for the seller to answer.
     */
    private boolean isRefundAnswerable(Order order) {
        // A null cancel type counts as answerable, since only the exact string "0" returns false.
        return !"0".equals(order.getCancelType());
    }

    /**
     * 初始化用户 (the buyer)
     */
    public void initUser() {
        // The fixed query suffix is appended to every portrait address before Glide loads it into
        // the round head view.
        Glide.with(getActivity()).load(userInfo.getPortrait() + "?imageView2/1/w/100/h/100").into(mcHead);
        tvName.setText(userInfo.getRealName());
        // Gender 1 picks one icon; every other value, including unknown ones, picks the other.
        Drawable drawable = ContextCompat.getDrawable(this, userInfo.getGender() == 1 ? R.drawable.wd_boby : R.drawable.wd_girl);
        // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum size is
        // set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvName.setCompoundDrawables(null, null, drawable, null);
        // A score whose string form is "0.0" is shown as 5.0分; any other score, such as 4.5, is
        // shown as 4.5分.
        if ("0.0".equals(String.valueOf(serviceInfo.getScore()))) {
            tvScore.setText("5.0分");
        } else {
            tvScore.setText(String.valueOf(serviceInfo.getScore()) + "分");
        }
        CategoryName.setText(serviceInfo.getServiceCategoryName());
        serviceUnit.setText(serviceInfo.getServiceUnit());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every action needs the order and the buyer, which arrive with initUI.
        if (userInfo == null || order == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.actionBarRightIv://更多
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.trade_sell_navigate:
                startNav();
                break;
            case R.id.trade_sell_chat://发起聊天
                if (this.badge != null) {
                    // Opening the chat hides the badge at once; onResume reads the count again
                    // when the user comes back.
                    this.badge.hide();
                }
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(this, userInfo.getUserId(), userInfo.getRealName());
                }
                break;
            case R.id.trade_sell_video://视频通话
                initVideoChat();
                break;
            case R.id.trade_sell_call://呼叫电话
                callUp();
                break;
            case R.id.trade_sell_pay_state://付款状态
                // Taps that ClickUtils.isFastClick reports as too quick are dropped, so the action
                // is not started twice.
                if (!ClickUtils.isFastClick()) {
                    initOrderStatus();
                }
                break;
        }
    }

    /**
     * Unpaid: change the price; refund requested: agree or refuse.
     */
    private void initOrderStatus() {
        if (1 == order.getOrderStatus()) {
            // Status 1 hands the order to OrderEventHandler for the price change.
            new OrderEventHandler(order, this).setPayHandler(null, this, null, true).orderRightBtnEvent();
        } else if (-1 == order.getOrderStatus() && isRefundAnswerable(order)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            Intent intent = new Intent(this, OrderRefundActivity.class);
            intent.putExtras(bundle);
            // The refund page sends its updated order back under "order", and onActivityResult
            // passes it to initOrder.
            startActivityForResult(intent, TRADE_REQUEST_CODE);
        }
    }

    /**
     * 视频通话
     */
    public void initVideoChat() {
        // The request is made for this order's service id. An unsuccessful answer shows its
        // message and opens the recharge flow.
        new ApiVideoChat().preVideoOrderCrete(serviceInfo.getServiceId(), new HttpCallBackBean<VideoOrderResult>() {
            @Override
            public void onSuccess(HttpResponse response, VideoOrderResult videoOrderResults, int offset) {
                if (!response.success) {
                    toastShow(response.msg + "");
                    goToRecharge(OrderTradeSellActivity.this);
                } else if (videoOrderResults != null) {
                    Integer minutes = videoOrderResults.getMinutes();
                    BigDecimal price = videoOrderResults.getVideoPrice();
                    // With fewer than 2 minutes left the recharge flow opens; the confirmation
                    // dialog below is built in both cases.
                    if (minutes < 2) {
                        goToRecharge(OrderTradeSellActivity.this);
                    }
                    // Example: a price of 1.50 and 10 minutes read as 1.50元/分钟 and 10分钟 in the
                    // message; only the OK button starts the call.
                    new MDiaolog(getActivity()).setTitle("视频通话即将开始")
                            .setContent("您即将开始视频通话，视频费用" + price + "元/分钟将会从余额扣除，当前剩余分钟数为" + minutes + "分钟")
                            .setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isOk) {
                            if (isOk) {
                                // The video call goes to the buyer and carries the service and
                                // order ids along.
                                MyRongCallKit.startSingleCall(OrderTradeSellActivity.this, userInfo.getUserId(), serviceInfo.getServiceId(), order.getOrderId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

            }
        }.setKeyEntitie("result"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the refund page's answer carries a new order, and its extras must hold it under
        // "order".
        if (TRADE_REQUEST_CODE == requestCode && ORDER_REFUND == resultCode && data != null) {
            Order order = (Order) data.getExtras().getSerializable("order");
            this.initOrder(order);
        }
        // Result codes 300 and 1 are checked whatever the request code was, each in its own
        // branch.
        if (resultCode == 300) {
            new MDiaolog(this).setTitle("通话时长已用尽")
                    .setContent("通话时长已用尽，再次点击视频通话请续费")
                    .setBtnOk("确定").show();
        }
        if (resultCode == 1) {
            toastShow("您已充值成功，请重新点击视频通话");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 呼叫买家
     */
    public void callUp() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the dialer with the publisher's number; the user still places the
        // call.
        intent.setData(Uri.parse("tel:" + order.getPublisherMobile()));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears this again, so ApplyRefundEvent is acted on only while this page is in
        // front.
        isActive = true;
        if (order != null) {
            // The unread count may have changed while the page was hidden, so it is read again on
            // each resume once an order is known.
            showMessageCount(this.getUserId(order));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * 接收融云数字Event
     */
    public void onEventMainThread(RongMessageCountEvent event) {
        String sendUserId = event.getSendUserId();
        if (userInfo == null || TextUtils.isEmpty(sendUserId)) {
            return;
        }
        // Senders equal to the fixed id in this condition are skipped; only the buyer of this
        // order triggers a refresh.
        if (!sendUserId.equals("KEFU147057337371812") && sendUserId.equals(userInfo.getUserId())) {
            new ApiUser().getById(sendUserId, new HttpCallBackBean<MobileUserInfo>() {
                @Override
                public void onSuccess(HttpResponse resp, MobileUserInfo data, int offset) {
                    if (data == null) return;
                    // The buyer's fresh profile goes into RongIM's user cache; a null portrait
                    // stays null instead of being parsed.
                    UserInfo user = new UserInfo(data.getUserId(), data.getRealName(), data.getPortrait() == null ? null : Uri.parse(data.getPortrait()));
                    RongIM.getInstance().refreshUserInfoCache(user);
                    // After the cache update, the unread count is read for the same user id.
                    showMessageCount(user.getUserId());
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                }
            });
        }
    }

    /**
     * 显示消息条数
     */
    public void showMessageCount(String targetId) {
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (badge != null) {
                    badge.hide();
                }
                // A new badge is made for every answer and attached to layout_chatView.
                badge = new BadgeView(OrderTradeSellActivity.this, layout_chatView);
                // A count of 0 leaves the new badge hidden.
                if (integer == 0) {
                    badge.hide();
                } else {
                    badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    badge.setTextSize(12);
                    // Example: 7 shows "7", while 150 shows "..." because anything above 99 is not
                    // written out.
                    badge.setText(integer > 99 ? "..." : integer + "");
                    badge.toggle(true);
                    badge.setBadgeMargin(0, 0);
                    badge.show();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
