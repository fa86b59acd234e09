/*
 * Shows one order with the counterpart's profile, the order price, and a row of action buttons
 * whose backgrounds and clickability follow the numeric order status. initUI receives the order
 * and user, records the order id, builds the more-actions sheet, fills the profile views and
 * applies the status. Clicks lead to chat, a server-checked video call, the dialer, or the cancel,
 * pay, refund and finish flows. Results from the sub-screens and EventBus order events all come
 * back through initOrder. The order, userInfo and serviceInfo fields read here are inherited and
 * must be set before any handler runs.
 */
package com.syretec.didon.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MCircleImg;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.VideoOrderResult;
import com.syretec.didon.domain.envent.OrderBuyEvent;
import com.syretec.didon.domain.envent.RongMessageCountEvent;
import com.syretec.didon.domain.envent.ServiceFinishEvent;
import com.syretec.didon.enums.ToastUtil;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.ApiVideoChat;
import com.syretec.didon.receiver.MyRongCallKit;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.ErrorMsgUtils;
import com.syretec.didon.view.ViewSelectItem;
import com.readystatesoftware.viewbadger.BadgeView;

import cz.msebera.android.httpclient.Header;

import io.rong.callkit.RongCallKit;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;

/**
 * 交易详情页页面
 */
public class OrderTradeActivity extends OrderTradeBaseActivity implements MActionDialog.SelectListener {

    /**
     * The layout must contain every id bound here and in the view binder, or binding fails.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_order_trade;
    }

    @Bind(R.id.mcHead)
    MCircleImg mcHead;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.serviceUnit)
    TextView serviceUnit;
    @Bind(R.id.tvShiMing)
    TextView tvShiMing;
    @Bind(R.id.tvScore)
    TextView tvScore;
    @Bind(R.id.CategoryName)
    TextView CategoryName;
    @Bind(R.id.tvCall)
    ImageView tvCall;//打电话图标
    @Bind(R.id.videoChat)
    Button videoChat;//真人对话
    @Bind(R.id.chatView)
    Button chatView;//发送消息
    @Bind(R.id.orderState)
    Button orderState;//订单状态
    @Bind(R.id.payState)
    Button payState;//付款状态
    @Bind(R.id.iv_navigate)
    ImageView iv_navigate;//导航按钮
    @Bind(R.id.actionBarRightIv)
    ImageView actionBarRightIv;//更多
    @Bind(R.id.layout_chatView)
    LinearLayout layout_chatView;


    /**
     * Unread-message badge over layout_chatView. It stays null until the first count arrives, is
     * replaced on each count refresh, and is hidden when chat is pressed.
     */
    BadgeView badge = null;
    //订单取消
    final int ORDER_CANCEL = 100;
    //订单支付
    final int ORDER_PAY = 101;
    //申请退款
    final int ORDER_DOREFUNG = 102;
    //申请完成
    public static final int ORDER_SUCCESS = 103;

    /**
     * Shared by the cancel, pay and refund screens. Each returns one of the codes 100–103 (the pay
     * screen RESULT_OK) with the updated order in the "order" extra.
     */
    final int TRADE_REQUEST_CODE = 200;//订单操作请求码

    /**
     * Has the same value, 300, that onActivityResult checks as a literal to show the used-up call
     * time notice.
     */
    final int BALANCE_NOT_ENOUGH = 300;

    /**
     * Static, so other classes can read it after this instance is gone; each call to initUI
     * overwrites it with the order being shown.
     */
    public static String currOrderId;
    public static String TAG = OrderTradeActivity.class.getSimpleName();

    /**
     * Built once in initDialog and shown when the more icon is tapped.
     */
    private MActionDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化ui
     */
    @Override
    protected void initUI(Order order, MobileUserInfo userInfo) {
        // Order matters: initDialog makes the more icon usable, initUser reads userInfo and
        // serviceInfo, and initOrder stores the order field that the sheet and click handlers read
        // later.
        currOrderId = order.getOrderId();
        this.initDialog();
        this.initUser();
        this.initOrder(order);
    }


    /**
     * 返回订单卖家id
     */
    @Override
    protected String getUserId(Order order) {

        // onResume passes this id to showMessageCount, so the unread count is for the conversation
        // with the picker.
        return order.getPickerId();
    }


    /**
     * 订单状态更新EventBus监听
     */
    public void onEvent(OrderBuyEvent event) {
        // The event's order goes through initOrder, so the same status rules apply as for results
        // from sub-screens.
        toastShow("订单状态已更新");
        this.initOrder(event.getOrder());
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {

        // The more icon is shown here, together with building the sheet it opens.
        actionBarRightIv.setVisibility(View.VISIBLE);
        actionBarRightIv.setImageResource(R.drawable.or_tj);

        this.dialog = new MActionDialog(getActivity());
        ViewSelectItem viewSelectItem = new ViewSelectItem(this);
        String szColor = "#353542";
        viewSelectItem.addSheetItem("查看详情", Color.parseColor(szColor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serviceInfo is read when the item is tapped, not when the sheet is built; the
                // "0" argument is passed as given.
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), serviceInfo.getServiceId(), "0");
                dialog.dismiss();
            }
        });

        viewSelectItem.addSheetItem("取消订单", Color.parseColor(szColor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 opens the cancel screen, passing the whole order, and its result
                // returns under TRADE_REQUEST_CODE; any other status, e.g. 2, shows the notice
                // that paid orders cannot be cancelled.
                if (1 == order.getOrderStatus()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    Intent _intent = new Intent(OrderTradeActivity.this, OrderCancelActivity.class);
                    _intent.putExtras(bundle);
                    startActivityForResult(_intent, TRADE_REQUEST_CODE);
                } else {
                    new MDiaolog(getActivity()).setTitle("提示").setContent("已付款订单不支持取消，请选择其他操作").setBtnOk("我知道了").show();
                }
                // The sheet closes after either branch.
                dialog.dismiss();
            }
        });

        viewSelectItem.createView();
        this.dialog.setContentView(viewSelectItem);
    }

    /**
     * The sheet items act through their own click listeners, so these interface callbacks do
     * nothing.
     */
    @Override
    public void selectItem(Object ovalue) {

    }

    @Override
    public void dismiss(Object ovalue) {

    }

    /**
     * 订单判断
     */
    public void initOrder(Order order) {
        // Stored first because the sheet items, onclick and the payment and finish flows all read
        // this field.
        this.order = order;
        // The price is shown as its double string, e.g. 12.5 shows "12.5" and 12 shows "12.0".
        tvPrice.setText(order.getOrderPrice() + "");
        // 按订单状态切换按钮背景与可点击状态
        switch (order.getOrderStatus()) {
            // -4 and -3 lock chat, finish, refund and call, grey their backgrounds, close the
            // screen and show a cancelled toast.
            case -4:
            case -3:
                chatView.setClickable(false);
                orderState.setClickable(false);
                payState.setClickable(false);
                this.tvCall.setClickable(false);
                chatView.setBackgroundResource(R.drawable.or_chat_f);//聊天背景
                orderState.setBackgroundResource(R.drawable.or_over_f);//完成背景
                payState.setBackgroundResource(R.drawable.or_refundy_f);//退款背景
                finish();

                toastShow("已取消服务");
                break;
            // -2 only shows the refund-received dialog, whose OK closes the screen.
            case -2:
                toolTip(order.getOrderStatus());
                break;
            // -1 and 6 grey the finish and refund buttons but leave them clickable; taps then
            // reach onclick's other-status branches and show the buy_seven image.
            case -1:
                payState.setBackgroundResource(R.drawable.or_seven_f);//退款背景
                orderState.setBackgroundResource(R.drawable.or_over_f);//完成背景

                break;
            // 0, 1 and 4 change nothing, so the buttons keep the backgrounds left by any earlier
            // call.
            case 0:

                break;
            case 1:
                break;
            case 2:
            // 2 and 3 switch to the selector backgrounds; these are the only statuses that onclick
            // accepts for finishing and refund.
            case 3:

                orderState.setBackgroundResource(R.drawable.select_over_btn);//完成背景
                payState.setBackgroundResource(R.drawable.select_refund_btn);//退款背景
                break;
            case 4:
                break;
            // 5 locks and greys the buttons like the cancelled states, closes the screen and shows
            // a completed-service toast.
            case 5:
                chatView.setClickable(false);
                orderState.setClickable(false);
                payState.setClickable(false);
                this.tvCall.setClickable(false);
                chatView.setBackgroundResource(R.drawable.or_chat_f);//聊天背景
                orderState.setBackgroundResource(R.drawable.or_over_f);//完成背景
                payState.setBackgroundResource(R.drawable.or_refundy_f);//退款背景
                finish();

                toastShow("已完成服务");
                break;
            case 6:


                payState.setBackgroundResource(R.drawable.or_seven_f);//退款背景
                orderState.setBackgroundResource(R.drawable.or_over_f);//完成背景
                break;
            default:
                break;


        }
    }


    /**
     * 初始化用户
     */
    public void initUser() {

        // A fixed resize query is appended to the portrait URL before Glide loads it into mcHead.
        Glide.with(getActivity()).load(userInfo.getPortrait() + "?imageView2/1/w/100/h/100").into(mcHead);
        tvName.setText(userInfo.getRealName());
        // Gender 1 gets the wd_boby icon; any other value gets wd_girl. setCompoundDrawables needs
        // explicit bounds, so each drawable is sized to its own minimum size.
        if (userInfo.getGender() == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.wd_boby);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.wd_girl);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
        }
        // A zero score is shown as 5.0. String.valueOf of a double zero is "0.0", so score 0
        // displays "5.0分" while 4.5 displays "4.5分".
        if ("0.0".equals(String.valueOf(serviceInfo.getScore()))) {
            tvScore.setText("5.0分");
        } else {
            tvScore.setText(String.valueOf(serviceInfo.getScore()) + "分");
        }
        CategoryName.setText(serviceInfo.getServiceCategoryName());
        serviceUnit.setText(serviceInfo.getServiceUnit());

    }


    @OnClick({R.id.actionBarBack, R.id.tvCall, R.id.videoChat, R.id.chatView, R.id.orderState, R.id.payState, R.id.iv_navigate, R.id.actionBarRightIv})
    public void onclick(View v) {
        // Ids not listed here fall through with no action; every call arrives already debounced by
        // the binder.
        switch (v.getId()) {
            case R.id.actionBarBack://后退
                judge();
                break;
            case R.id.actionBarRightIv://更多
                dialog.show();
                break;
            case R.id.iv_navigate:
                startNav();
                break;
            case R.id.chatView://发起聊天
                // The badge is hidden at once; the count is fetched again only in onResume or on a
                // new message event.
                if (this.badge != null) {
                    this.badge.hide();
                }
                // The private chat is opened by the counterpart's user id, with the real name as
                // the title.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(OrderTradeActivity.this, userInfo.getUserId(), userInfo.getRealName());
                }
                break;

            case R.id.videoChat://视频通话
                initVideoChat();
                break;
            case R.id.tvCall://呼叫电话
                callUp();
                break;
            case R.id.orderState://订单状态
                // ClickUtils.isFastClick adds a second double-tap guard before these actions open
                // dialogs or screens.
                if (!ClickUtils.isFastClick()) {
                    // Status 1 shows the buy_over image, status 2 or 3 asks to confirm finishing,
                    // and any other status shows buy_seven.
                    if (1 == order.getOrderStatus()) {
                        ToastUtil.makeImage(this, R.drawable.buy_over, Toast.LENGTH_SHORT).show();
                    } else {
                        if (3 == order.getOrderStatus() || 2 == order.getOrderStatus()) {
                            toolTip();
                        } else {
                            ToastUtil.makeImage(this, R.drawable.buy_seven, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.payState://付款状态
                if (!ClickUtils.isFastClick()) {
                    initOrderStatus();
                }
                break;

        }
    }

    /**
     * 订单状态初始化
     */
    private void initOrderStatus() {
        // Status 1 opens payment with the order and a PayOrder whose price and amount are strings,
        // e.g. 30.0 becomes "30.0". Status 2 or 3 opens the refund screen, and any other status
        // only shows the buy_seven image. Both screens return under TRADE_REQUEST_CODE.
        if (1 == order.getOrderStatus()) {
            PayOrder payOrder = new PayOrder();
            payOrder.setOrderName(order.getOrderName());
            payOrder.setOrderCode(order.getOrderCode());
            payOrder.setOrderId(order.getOrderId());
            payOrder.setOrderPrice(Double.toString(order.getOrderPrice()));
            payOrder.setPayAmount(Double.toString(order.getPayAmount()));
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            bundle.putSerializable("payOrder", payOrder);
            Intent _intent = new Intent(OrderTradeActivity.this, PayOrderActivity.class);
            _intent.putExtras(bundle);
            startActivityForResult(_intent, TRADE_REQUEST_CODE);

        } else if (2 == order.getOrderStatus() || 3 == order.getOrderStatus()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            Intent _intent = new Intent(OrderTradeActivity.this, OrderDoRefundActivity.class);
            _intent.putExtras(bundle);
            startActivityForResult(_intent, TRADE_REQUEST_CODE);
        } else {
            ToastUtil.makeImage(this, R.drawable.buy_seven, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初视频通话情况判断
     */
    public void initVideoChat() {

        // Asks the server whether a video call can start for this service; setKeyEntitie("result")
        // tells the callback which response key holds the VideoOrderResult.
        ApiVideoChat apiVideoChat = new ApiVideoChat();
        apiVideoChat.preVideoOrderCrete(serviceInfo.getServiceId(), new HttpCallBackBean<VideoOrderResult>() {
            @Override
            public void onSuccess(HttpResponse response, VideoOrderResult videoOrderResults, int offset) {
                // An unsuccessful response shows the server's message and opens the recharge flow.
                if (!response.success) {
                    toastShow(response.msg + "");
                    goToRecharge(OrderTradeActivity.this);
                } else {
                    if (videoOrderResults != null) {
                        Log.i("vr", "--->" + videoOrderResults.getBuyerId() + videoOrderResults.getMinutes());
                        Integer minutes = videoOrderResults.getMinutes();
                        BigDecimal price = videoOrderResults.getVideoPrice();
                        // With fewer than 2 minutes, e.g. 1, goToRecharge is called before the
                        // confirm dialog is built.
                        if (minutes < 2) {
                            goToRecharge(OrderTradeActivity.this);
                        }
                        // The dialog quotes the per-minute price and the remaining minutes. Only
                        // OK starts the video call, which carries the counterpart, service and
                        // order ids.
                        new MDiaolog(getActivity()).setTitle("视频通话即将开始")
                                .setContent("您即将开始视频通话，视频费用" + price + "元/分钟将会从余额扣除，当前剩余分钟数为" + minutes + "分钟")
                                .setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isOk) {
                                if (isOk) {
                                    MyRongCallKit.startSingleCall(OrderTradeActivity.this, userInfo.getUserId(), serviceInfo.getServiceId(), order.getOrderId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                                }
                            }
                        }).show();
                    }

                }

            }

            // Network failures show a short notice.
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                toastShow("网络异常,请重试!");
            }
        }.setKeyEntitie("result"));

    }


    /**
     * 退款OK
     */
    public void toolTip(int status) {

        // Only -2 produces a dialog; other values are ignored.
        if (-2 == status) {
            new MDiaolog(getActivity()).setTitle("提示").setContent("您已收到对方的退款,此次订单已结束!").setBtnOk("确定").setBtnOnListener(new MDiaolog.DialogOnListener() {
                @Override
                public void onClickListener(boolean isOk) {
                    if (isOk) {
                        OrderTradeActivity.this.finish();
                    }
                }
            }).show();
        }
    }


    /**
     * 完成服务
     */
    public void toolTip() {

        // OK requests status 4 with no remark through updateOrder; cancel leaves the order as it
        // is.
        new MDiaolog(getActivity()).setTitle("提示")
                .setContent("是否确认完成订单，完成后立即转账给对方。")
                .setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
            @Override
            public void onClickListener(boolean isOk) {
                if (isOk) {
                    updateOrder(order.getOrderId(), 4, null);
                }
            }
        }).show();

    }

    /**
     * 修改订单状态
     */
    public void updateOrder(String orderId, int orderStatus, String orderRemark) {
        // The order field must be set, because its type is logged and sent even though the id is
        // passed separately.
        Log.d("orderActivity : ->-", order.getOrderType());
        // Every outcome posts a ServiceFinishEvent with the order, a message and a success flag,
        // so other EventBus listeners learn the result.
        new ApiOrder().updateOrder(orderId, orderStatus, orderRemark, order.getOrderType(), new HttpCallBack() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                // Network failure shows a retry toast and posts a failed event; the screen stays
                // open.
                toastShow("完成服务失败,请重试!");
                EventBus.getDefault().post(new ServiceFinishEvent(order, "结束服务失败", false));
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, HttpResponse response) {
                Log.e("更新订单状态", arg2);
                // On success the finish button is greyed and locked, the event is posted, and this
                // screen is finished. The score screen still opens with the order, because finish
                // only schedules the close.
                if (response.success) {
                    orderState.setBackgroundResource(R.drawable.or_over_f);
                    orderState.setClickable(false);
                    EventBus.getDefault().post(new ServiceFinishEvent(order, "服务已结束", true));
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    Intent _intent = new Intent(OrderTradeActivity.this, OrderScoreActivity.class);
                    _intent.putExtras(bundle);
                    startActivity(_intent);
                } else {
                    // A rejected update posts failure with text built by ErrorMsgUtils from the
                    // response and a default message.
                    EventBus.getDefault().post(new ServiceFinishEvent(order, ErrorMsgUtils.showErrorMsg(response, "结束服务失败"), false));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of these codes under TRADE_REQUEST_CODE is handled by reading the "order" extra and
        // passing it to initOrder; e.g. 102 from the refund screen redraws the buttons for the new
        // status. Other codes do nothing here.
        if (TRADE_REQUEST_CODE == requestCode) {
            switch (resultCode) {
                case ORDER_CANCEL:
                case ORDER_PAY:
                case ORDER_DOREFUNG:
                case ORDER_SUCCESS:
                case RESULT_OK:
                    //订单状态
                    Bundle orderResult = data.getExtras();
                    // This local shadows the field; initOrder then stores it in the field.
                    Order order = (Order) orderResult.getSerializable("order");
                    this.initOrder(order);
                    break;
            }
        }

        // These two checks ignore the request code, so any finished screen returning 300 or 1
        // triggers them.
        if (resultCode == 300) {
            new MDiaolog(this).setTitle("通话时长已用尽")
                    .setContent("通话时长已用尽，再次点击视频通话请续费")
                    .setBtnOk("确定").show();
        }
        if (resultCode == 1) {
            toastShow("您已充值成功，请重新点击视频通话");
        }
        // The base activity gets the result after this screen's handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 呼叫电话号码
     */
    public void callUp() {

        // ACTION_DIAL only opens the dialer with the picker's number filled in; the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + order.getPickerMobile()));
        startActivity(intent);
    }

    /**
     * 微信支付成功
     */
    public void onEvent(WXPayEvent event) {
        // Unlike OrderBuyEvent, this refreshes from the event's order without a toast.
        this.initOrder(event.getOrder());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public and static, true only between onResume and onPause, so other classes can check
     * whether this screen is in front.
     */
    public static boolean isActive = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // The unread count is refreshed each time the screen returns to the front, e.g. after
        // leaving a chat.
        showMessageCount(this.getUserId(order));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through judge, like the toolbar back button; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.judge();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void judge() {
        // A non-empty serviceFrom extra requires a confirm; OK switches to the bought and sold
        // order tabs, then finishes. Without the extra the screen simply finishes.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceFrom"))) {
            new MDiaolog(getActivity()).setTitle("提示").setContent("返回后，此订单可以在“订单列表”中查看，您确定要返回？").setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                @Override
                public void onClickListener(boolean isOk) {
                    if (isOk) {
                        OrderTradeActivity.this.startFragment(FragmentBuilde.MyOrderBuyAllFramentId, FragmentBuilde.MyOrderSellAllFramentId, "我购买的", "我出售的");//切换到订单Tab
                        OrderTradeActivity.this.finish();
                    }
                }
            }).show();
        } else {
            this.finish();
        }
    }


    /**
     * 接收融云数字Event
     */
    public void onEventMainThread(RongMessageCountEvent event) {
        // Only messages from the current counterpart, excluding one fixed sender id, trigger a
        // profile fetch. The fetched name and portrait update the chat user cache before the count
        // is read again.
        String sendUserId = event.getSendUserId();
        if (!sendUserId.equals("KEFU147057337371812") && sendUserId.equals(userInfo.getUserId())) {
            //获取用户信息
            ApiUser api = new ApiUser();
            api.getById(sendUserId, new HttpCallBackBean<MobileUserInfo>() {
                @Override
                public void onSuccess(HttpResponse resp, MobileUserInfo data, int offset) {
                    // A null portrait stays null instead of being parsed into a Uri.
                    UserInfo user = new UserInfo(data.getUserId(), data.getRealName(), data.getPortrait() == null ? null : Uri.parse(data.getPortrait()));
                    RongIM.getInstance().refreshUserInfoCache(user);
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
        // Reads the unread count of the private conversation with targetId; the callback replaces
        // any earlier badge.
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (badge != null) {
                    badge.hide();
                }
                // The old badge is hidden before a new one is made, so only one badge shows at a
                // time.
                badge = new BadgeView(OrderTradeActivity.this, layout_chatView);
                if (integer == 0) {
                    badge.hide();
                } else {
                    badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    badge.setTextSize(12);
                    // Counts above 99 show "...", e.g. 150 shows "..." while 42 shows "42"; a
                    // count of 0 leaves the new badge hidden.
                    if (integer > 99) {
                        badge.setText("...");
                    } else {
                        badge.setText(integer + "");
                    }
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
