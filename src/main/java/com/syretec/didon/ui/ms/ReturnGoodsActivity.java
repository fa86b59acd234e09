/*
 * Runs one step of an order's after-sale flow, picked by the intent's "type" extra. The step is
 * either a refund or goods-return request with a written explanation, entry of return shipping
 * details next to the merchant's return address, or display of why a return was rejected. onCreate
 * reads the type and order id, shows that step's panel, and for the last two modes starts a fetch
 * whose callback fills the panel later. onViewClick handles the bound clicks. Submitting validates
 * the text fields, calls ApiOrder, and on success posts OrderEvent(true) through EventBus and
 * closes the screen. The type chosen in onCreate is read again by the submit branch and its
 * callbacks to pick messages, while touch and keyboard listeners manage cursors and the keyboard.
 */
package com.syretec.didon.ui.ms;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.bean.ShopInfo;
import com.syretec.didon.domain.envent.OrderEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.util.EditTextUtil;
import com.syretec.didon.util.IntentUtil;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.KeyBoardUtil;
import com.syretec.didon.util.SoftKeyBoardListener;
import com.syretec.didon.util.StringUtil;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

/**
 * 订单模块 - 退货模块
 * 1.申请退货 2.填写物流
 */

public class ReturnGoodsActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Intent extra keys. KEY_TYPE and KEY_ID are read in onCreate, the express keys prefill the
     * logistics fields, and KEY_ORDER_TYPE is passed along with the refund request.
     */
    public final static String KEY_TYPE = "type"; //退货控制
    public final static String KEY_ID = "id"; //订单ID
    public final static String KEY_EXPRESS_NAME = "expressName"; //快递名称
    public final static String KEY_EXPRESS_CODE = "expressCode"; //快递编号
    public final static String KEY_STATUS_CODE = "statusCode"; //订单状态
    public final static String KEY_ORDER_TYPE = "orderType"; //订单类型

    /**
     * Values expected under KEY_TYPE; onCreate and the submit branch switch on these exact
     * strings. A value that matches none of them shows no panel.
     */
    public final static String TYPE_APPLY_GOOS = "goods"; //申请退货
    public final static String TYPE_APPLY_REFUND = "refund"; //申请退款
    public final static String TYPE_LOGISTICS_INFO = "logistics"; //填写物流信息
    public final static String TYPE_FAIL_INFO = "failInfo"; //失败说明


    /**
     * These view fields are filled by ReturnGoodsActivity$$ViewBinder during ButterKnife.bind and
     * must not be used before that call.
     */
    LinearLayout layout;

    LinearLayout layoutApply;
    TextView tvApplyTitle;
    EditText editApplyExplain;

    ConstraintLayout layoutLogistics;
    EditText editLogisticsNumber;
    EditText editLogisticsCompany;

    ConstraintLayout layoutInfo;
    TextView tvInfoName;
    TextView tvInfoPhone;
    TextView tvInfoAddress;
    TextView tvInfoNumber;
    TextView tvInfoRemark;

    ConstraintLayout layoutFail;
    TextView tvFailExplain;
    TextView tvFailPhone;

    TextView tvSubmit;

    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * Set once in onCreate and never changed. It decides the visible panels, the submit behaviour
     * and the toast wording inside the callbacks.
     */
    private String type;
    private String orderId;
    private ApiOrder apiOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        // Binding must come after setContentView so the views exist, and before the switch below,
        // which uses the fields.
        ButterKnife.bind(this);
        softKeyBoardListener = new SoftKeyBoardListener(this);
        type = getIntent().getStringExtra(KEY_TYPE);
        apiOrder = new ApiOrder();
        orderId=getIntent().getStringExtra(KEY_ID);
        // Each case makes only its own panels visible. The refund and goods cases differ only in
        // the title, label and hint text.
        switch (type) {
            case TYPE_APPLY_REFUND:
                setTitle("申请退款");
                tvSubmit.setVisibility(View.VISIBLE);
                layoutApply.setVisibility(View.VISIBLE);
                tvApplyTitle.setText("退款说明");
                editApplyExplain.setHint("请填写退款说明");
                break;
            case TYPE_APPLY_GOOS:
                setTitle("申请退货");
                tvSubmit.setVisibility(View.VISIBLE);
                layoutApply.setVisibility(View.VISIBLE);
                tvApplyTitle.setText("退货说明");
                editApplyExplain.setHint("请填写退货说明");
                break;
            case TYPE_LOGISTICS_INFO:
                setTitle("填写退货物流信息");
                // The fetch is asynchronous, so the merchant fields are filled when the response
                // arrives, after onCreate has returned. The express fields are prefilled right
                // away from the intent extras.
                getShopInfo();
                editLogisticsCompany.setText(getIntent().getStringExtra(KEY_EXPRESS_NAME));
                editLogisticsNumber.setText(getIntent().getStringExtra(KEY_EXPRESS_CODE));
                layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layoutLogistics.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.VISIBLE);
                break;
            case TYPE_FAIL_INFO:
                setTitle("退货拒绝说明");
                // Also asynchronous; the rejection reason appears in tvFailExplain once the
                // response is parsed.
                getGoodsRefuse();
                layoutFail.setVisibility(View.VISIBLE);
                break;

        }
        // Called after the switch because initListener checks view visibility to decide which
        // fields get touch handling.
        initListener();
    }

    /**
     * The touch listener on the two logistics fields sends their ACTION_DOWN events to onTouch.
     * The keyboard callbacks act on whichever edit panel is visible, checking the apply panel
     * before the logistics one.
     */
    private void initListener() {
        if (editLogisticsNumber.getVisibility() == View.VISIBLE) {
            editLogisticsNumber.setOnTouchListener(this);
            editLogisticsCompany.setOnTouchListener(this);
        }
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, only the apply explanation field is prepared through
                // editViewShow; the logistics fields are handled in onTouch instead.
                if (layoutApply.getVisibility() == View.VISIBLE) {
                    EditTextUtil.editViewShow(editApplyExplain);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, the cursors of the visible panel are hidden, so a
                // field no longer looks active.
                if (layoutApply.getVisibility() == View.VISIBLE) {
                    editApplyExplain.setCursorVisible(false);
                } else if (layoutLogistics.getVisibility() == View.VISIBLE) {
                    editLogisticsCompany.setCursorVisible(false);
                    editLogisticsNumber.setCursorVisible(false);
                }
            }
        });
    }

    /**
     * Tells the three bound click targets apart by view id; ids not listed here do nothing.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_apply:
                //申请
                EditTextUtil.setFocus(editApplyExplain, true);
                // Selection at the text length puts the cursor after the existing text. For
                // example, with 5 characters typed the cursor goes to index 5.
                editApplyExplain.setSelection(editApplyExplain.getText().length());
                KeyBoardUtil.showKeyBoard(this);
                break;
            case R.id.tv_submit:
                //提交申请 或 物流信息
                switch (type) {
                    case TYPE_APPLY_REFUND:
                        // An empty refund explanation stops here with the refund wording. A
                        // non-empty one falls into the goods case, whose identical check then
                        // passes.
                        if(StringUtil.isEmpty(StringUtil.getEditTextString(editApplyExplain))){
                            toastShow("请填写退款说明");
                            return;
                        }
                        // fall through: refund and goods share the request below
                    case TYPE_APPLY_GOOS:
                        if(StringUtil.isEmpty(StringUtil.getEditTextString(editApplyExplain))){
                            toastShow("请填写退货说明");
                            return;
                        }
                        // Refund and goods requests use the same call. The second argument is
                        // fixed at -1 and the order type comes from the intent.
                        apiOrder.refund(orderId,-1,StringUtil.getEditTextString(editApplyExplain),getIntent().getStringExtra(KEY_ORDER_TYPE), new HttpCallBack() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse httpResponse) {
                                // A response that arrives with success false shows the server's
                                // "msg" field when it is non-empty. Otherwise it shows a default
                                // failure message worded for the current type.
                                if(!httpResponse.success){
                                    if(StringUtil.isEmpty(JsonUtil.getString(response,"msg"))) {
                                        if (type.equals(TYPE_APPLY_REFUND)) {
                                            toastShow("申请退款失败请重试!");
                                        } else if (type.equals(TYPE_APPLY_GOOS)) {
                                            toastShow("申请退货失败请重试!");
                                        }
                                    }
                                    else {
                                        toastShow(JsonUtil.getString(response,"msg"));
                                    }
                                }else {
                                    if (type.equals(TYPE_APPLY_REFUND)) {
                                        toastShow("已为您提交退款申请");
                                    } else if (type.equals(TYPE_APPLY_GOOS)) {
                                        toastShow("已为您提交退货申请");
                                    }
                                    // On success the event is posted before finish(), so
                                    // subscribers hear of the change even though this screen
                                    // closes.
                                    EventBus.getDefault().post(new OrderEvent(true));
                                    finish();
                                }

                            }

                            // This handles a request that got no usable response; it only shows
                            // the type-specific retry message.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                if (type.equals(TYPE_APPLY_REFUND)) {
                                    toastShow("申请退款失败请重试!");
                                } else if (type.equals(TYPE_APPLY_GOOS)) {
                                    toastShow("申请退货失败请重试!");
                                }
                            }
                        });
                        break;
                    case TYPE_LOGISTICS_INFO:
                        // The values are final because the dialog and HTTP callbacks below read
                        // them after this method returns.
                        final String strCompany=StringUtil.getEditTextString(editLogisticsCompany);
                        final String strNumber=StringUtil.getEditTextString(editLogisticsNumber);
                        // The company is checked before the number, so when both are empty only
                        // the company prompt shows.
                        if(StringUtil.isEmpty(strCompany)){
                            toastShow("请填写快递公司");
                            return;
                        }
                        if(StringUtil.isEmpty(strNumber)){
                            toastShow("请填写快递单号");
                            return;
                        }
                        // Nothing is sent until the user confirms. Cancelling just closes the
                        // dialog and keeps the entered values.
                        new MDiaolog(getActivity()).setTitle("提示").setContent("确定物流信息无误并提交?")
                                .setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isOk) {
                                if(isOk){
                                    apiOrder.submitRefundGoods(orderId,strCompany,strNumber,new HttpCallBack() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse httpResponse) {
                                            // The logistics submit gives the same message whether
                                            // the server reports failure or the request fails, and
                                            // it does not read the server's msg field.
                                            if(!httpResponse.success){
                                                toastShow("提交物流信息失败,请重试!");
                                                return;
                                            }
                                            toastShow("提交物流信息成功!");
                                            EventBus.getDefault().post(new OrderEvent(true));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                            toastShow("提交物流信息失败,请重试!");
                                        }
                                    });
                                }
                            }
                        }).show();
                        break;
                    // The fail-info mode has nothing to submit.
                    case TYPE_FAIL_INFO:
                        break;

                }
                break;
            case R.id.fail_tv_phone:
                // Dials the number in tvFailPhone using the CALL action with a "tel:" prefix.
                // getGoodsRefuse does not set this text, so the number comes from whatever the
                // view already holds.
                IntentUtil.call(this, "android.intent.action.CALL", "tel:",
                        StringUtil.getTextViewString(tvFailPhone));
                break;
        }
    }

    /**
     * 商家退货地址信息
     */
    private void getShopInfo(){
        // The response is read as nested JSON strings: "entities", then its "Address", which is
        // turned into a ShopInfo. Each shop value goes through StringUtil.isEmptyStr before
        // display.
        apiOrder.getShopInfo(orderId, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse httpResponse) {
                if(!httpResponse.success){
                    toastShow("网络不太给力，再试试吧");
                    return;
                }
                String entities = JsonUtil.getString(response, "entities");
                String address = JsonUtil.getString(entities, "Address");
                ShopInfo shopinfo = JsonUtil.getBean(address, ShopInfo.class);
                // If the address cannot be turned into a ShopInfo, the merchant fields keep their
                // layout text.
                if (shopinfo != null) {
                    tvInfoName.setText(StringUtil.isEmptyStr(shopinfo.getSupplier()));
                    tvInfoPhone.setText(StringUtil.isEmptyStr(shopinfo.getMobile()));
                    tvInfoAddress.setText(StringUtil.isEmptyStr(shopinfo.getCancelAddress()));
                    tvInfoNumber.setText(StringUtil.isEmptyStr(shopinfo.getPostcode()));
                    tvInfoRemark.setText(StringUtil.isEmptyStr(shopinfo.getRemark()));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }
        });
    }

    /**
     * Reads "entities", then "reason", then the "rejectResaon" key (spelled as the server sends
     * it), and shows the result in tvFailExplain.
     */
    private void getGoodsRefuse(){
        apiOrder.getGoodsRefuse(orderId, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                toastShow("网络不太给力，再试试吧");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse httpResponse) {
                if(!httpResponse.success){
                    toastShow("网络不太给力，再试试吧");
                    return;
                }
                String entities = JsonUtil.getString(response, "entities");
                String reason = JsonUtil.getString(entities, "reason");

                String rejectResaon=JsonUtil.getString(reason,"rejectResaon");
                tvFailExplain.setText(StringUtil.isEmptyStr(rejectResaon));



            }
        });
    }

    /**
     * Only ACTION_DOWN triggers anything. It prepares the touched logistics field and opens the
     * keyboard for it, then logs whether the keyboard is shown.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.logistics_number:
                    EditTextUtil.editViewShow(editLogisticsNumber);
                    KeyBoardUtil.showKeyBoard(editLogisticsNumber, this);
                    Log.d("editLogisticsNumber", "" + KeyBoardUtil.isShowState(this));
                    break;
                case R.id.logistics_company:
                    EditTextUtil.editViewShow(editLogisticsCompany);
                    KeyBoardUtil.showKeyBoard(editLogisticsCompany, this);
                    Log.d("editLogisticsNumber", "" + KeyBoardUtil.isShowState(this));
                    break;
            }
        }
        // Returning true for every event means this listener consumes the touch. Focus and the
        // keyboard therefore come from the calls above rather than the field's own touch handling.
        return true;
    }
}
