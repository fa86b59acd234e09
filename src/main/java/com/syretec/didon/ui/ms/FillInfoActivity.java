/*
 * Collects the details needed to upgrade the current user and submits the upgrade. onCreate reads
 * the inviter mobile and VIP flag from the intent, then loads the upgrade product. fillData shows
 * it and restores drafts saved in shared preferences. The combined vipStatus/ppPrivilege flag
 * chooses between a short VIP form and a longer operator form with a delivery address. doUpgrade
 * validates the visible form and sends either a free upgrade request or a brand order that leads
 * to payment. The success flag, set by the free upgrade or by a SuccessEvent after payment,
 * decides whether finish() asks for confirmation and whether RESULT_OK is returned.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.GoodsPackage;
import com.syretec.didon.domain.Order;
import com.syretec.didon.domain.PayOrder;
import com.syretec.didon.domain.envent.SuccessEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.RequestParams;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.order.PayOrderActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写信息
 */
public class FillInfoActivity extends BaseActivity {


    LinearLayout itemOperatorInfo;
    LinearLayout itemVipInfo;
    EditText editOperatorName;
    EditText editVipUserName;
    EditText editCompany;
    TextView editPhone;
    ImageView ivProduct;
    TextView tvProductName;
    TextView tvProductPrice;
    TextView tvProductNum;
    FrameLayout itemProductInfo;
    LinearLayout itemPlaceInfo;
    EditText editReceiverName;
    EditText editReceiverPhone;
    TextView tvCity;
    EditText editDetailArea;
    Button btnUpgrade;


    /**
     * Sent as inviterMobile with the upgrade and used to request the product info.
     */
    private String mobile;//邀请人手机号
    private boolean vipStatus;//是否为VIP
    /**
     * Set only in fillData from the loaded package, so it is false until a product response has
     * been parsed.
     */
    private boolean ppPrivilege;//是否为PP权利

    /**
     * Uses request code 1. RESULT_OK comes back only through doFinish(true), that is, after a
     * completed upgrade.
     */
    public static void starter(Activity activity, String mobile, boolean vipStatus) {
        Intent starter = new Intent(activity, FillInfoActivity.class);
        starter.putExtra("mobile", mobile);
        starter.putExtra("vipStatus", vipStatus);
        activity.startActivityForResult(starter, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so the focused field stays visible above the soft keyboard
        // instead of resizing the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_fill_info);
        ButterKnife.bind(this);
        // Registered before any request so a SuccessEvent posted after payment reaches
        // onEventMainThread. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        mobile = getIntent().getStringExtra("mobile");
        vipStatus = getIntent().getBooleanExtra("vipStatus", false);
        setTitle("信息填写");

        // The request is asynchronous, so initPickerView runs before the response arrives and
        // cityPicker is ready by the time the city row can be tapped.
        requestData();
        initPickerView();
    }

    /**
     * Reads ppPrivilege, so it is called from fillData after that flag is set. If loading fails,
     * this never runs and the sections keep their layout visibility.
     */
    private void initView() {


        // VIP or PP users see only the VIP name section. Other users see the operator section plus
        // the delivery address section that doUpgrade then validates.
        if (vipStatus || ppPrivilege) {
            itemOperatorInfo.setVisibility(View.GONE);
            itemVipInfo.setVisibility(View.VISIBLE);
            itemPlaceInfo.setVisibility(View.GONE);
        } else {
            itemOperatorInfo.setVisibility(View.VISIBLE);
            itemVipInfo.setVisibility(View.GONE);
            itemPlaceInfo.setVisibility(View.VISIBLE);

        }
    }

    /**
     * PRO_CITY_DIS gives three wheels: province, city and district.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;
    private CityPickerView cityPicker;
    private CityConfig.CityInfoType mCityInfoType = CityConfig.CityInfoType.BASE;

    private void initPickerView() {


        // Configures the picker wheels and the preselected province, city and district, and routes
        // each confirmed choice to cityItemClickListener.
        CityConfig cityConfig = new CityConfig.Builder(this).textSize(20).title("    ").titleBackgroundColor("#FFFFFF")
                .titleTextColor("#FFFFFF").confirTextColor("#F63854").cancelTextColor("#F63854").showBackground(true)
                .province("福建省").city("厦门市").district("思明区").textColor("#353542").textSize(12)
                .provinceCyclic(false).cityCyclic(false).districtCyclic(false).visibleItemsCount(7).itemPadding(20)
                .setCityWheelType(mWheelType).setCityInfoType(mCityInfoType).build();
        cityPicker = new CityPickerView(cityConfig);
        cityPicker.setOnCityItemClickListener(cityItemClickListener);
    }


    /**
     * Holds the whole raw response text, not just the parsed package. It stays null until a
     * successful load, and the product row does nothing while it is null.
     */
    private String mGoodsPackage;

    /**
     * A progress dialog covers the screen until the product request either fails or completes.
     */
    private void requestData() {
        DialogUtils.getInstance().showProgressDialog(this, "正在加载中...");
        new ApiUser().getUpgradeProductInfo(mobile, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // A successful response is stored before parsing, so the product row can open even
                // if the JSON below fails to parse.
                if (response.success && responseString != null) {
                    mGoodsPackage = responseString;
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONObject entities = jsonObject.getJSONObject("entities");
                        // The package object is read from entities.goodsPackge.goodspackge as a
                        // JSON string and converted into a GoodsPackageBean.
                        String jsonString = entities.getJSONObject("goodsPackge").getString("goodspackge");
                        GoodsPackage.GoodsPackageBean goodsPackageBean = JsonUtil.getBean(jsonString, GoodsPackage.GoodsPackageBean.class);
                        fillData(goodsPackageBean);
                        DialogUtils.getInstance().hideProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toastShow(response.msg);
                }
                DialogUtils.getInstance().hideProgressDialog();
            }
        });
    }

    /**
     * Sets ppPrivilege, switches the form sections, shows the product, and then pre-fills fields
     * from the user and from saved drafts.
     */
    private void fillData(GoodsPackage.GoodsPackageBean goodsPackageBean) {
        // Only an agent type exactly equal to "4-noitem" grants PP privilege.
        ppPrivilege = TextUtils.equals("4-noitem", goodsPackageBean.getPackgeAgentType());
        initView();
        Glide.with(this).load(goodsPackageBean.getCoverImg())
                .error(ContextCompat.getDrawable(this, R.drawable.icon_default)).into(ivProduct);
        tvProductName.setText(goodsPackageBean.getName());
        tvProductPrice.setText(getString(R.string.price, goodsPackageBean.getPrice()));
        // Quantity is always shown as 1.
        tvProductNum.setText("x " + 1);

        // The phone comes from the logged-in user and is shown in a TextView, so doUpgrade sends
        // it as mobile without the user typing it.
        String phone = UserHelp.getInstance().getUserInfo().getMobile();
        editPhone.setText(phone);

        String OperatorName = SharedUtil.getString(this, "OperatorName");
        setText(editOperatorName, OperatorName);
        // Both name fields are restored from the single OperatorName key that doSave writes from
        // the operator name field.
        setText(editVipUserName, OperatorName);

        String Company = SharedUtil.getString(this, "Company");
        setText(editCompany, Company);
        String ReceiverName = SharedUtil.getString(this, "ReceiverName");
        setText(editReceiverName, ReceiverName);
        String ReceiverPhone = SharedUtil.getString(this, "ReceiverPhone");
        setText(editReceiverPhone, ReceiverPhone);
        String City = SharedUtil.getString(this, "City");
        setText(tvCity, City);
        String DetailArea = SharedUtil.getString(this, "DetailArea");
        setText(editDetailArea, DetailArea);

    }

    /**
     * Handles the four views wired by the binder. Any other id falls through and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.actionBarBack:
                // Goes through the overridden finish(), so an unfinished upgrade first asks for
                // confirmation.
                finish();
                break;
            case R.id.itemProductInfo://商品
                if (mGoodsPackage != null) {
                    EquipmentInfoActivity.starter(this, mGoodsPackage);
                }
                break;
            case R.id.tvCity:
                cityPicker.show();
                break;
            case R.id.btnUpgrade:
                doUpgrade();
                break;
        }
    }

    /**
     * Builds the city text with no separator. A province named 直辖市 is left out, and the district
     * is left out when it is null or equal to the city. The suffix 省 or 市 is appended only when
     * ArrayWheelAdapter.isProvince or isCity reports false for that name. For example, if both
     * checks accept 福建省 and 厦门市, choosing 思明区 gives 福建省厦门市思明区.
     */
    OnCityItemClickListener cityItemClickListener = new OnCityItemClickListener() {
        @Override
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            String provinceName = province.toString();
            String cityName = city.toString();
            if (district != null){
                String districtName = district.toString();
                if (cityName.equals(districtName)){
                    if (provinceName.equals("直辖市")){
                        tvCity.setText(!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                                :cityName);
                    }else {
                        tvCity.setText((!ArrayWheelAdapter.isProvince(provinceName)?provinceName+"省"
                                :provinceName)+(!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                                :cityName));
                    }
                }else {
                    if (province.toString().equals("直辖市")){
                        tvCity.setText((!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                                :cityName)+districtName);
                    }else {
                        tvCity.setText((!ArrayWheelAdapter.isProvince(provinceName)?provinceName+"省"
                                :provinceName)+(!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                                :cityName)+districtName);
                    }
                }
            }else {
                if (province.toString().equals("直辖市")){
                    tvCity.setText(!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                            :cityName);
                }else {
                    tvCity.setText((!ArrayWheelAdapter.isProvince(provinceName)?provinceName+"省"
                            :provinceName)+(!ArrayWheelAdapter.isCity(cityName)?cityName+"市"
                            :cityName));

                }
            }

        }
    };

    /**
     * Every field is read in both modes, but only the ones for the current mode are validated and
     * sent. Validation stops at the first failing field and shows its message.
     */
    private void doUpgrade() {
        String phone = editPhone.getText().toString();
        String OperatorName = editOperatorName.getText().toString();
        String VipUserName = editVipUserName.getText().toString();
        String Company = editCompany.getText().toString();
        String ReceiverName = editReceiverName.getText().toString();
        String ReceiverPhone = editReceiverPhone.getText().toString();
        String City = tvCity.getText().toString();
        String DetailArea = editDetailArea.getText().toString();


        // 校验输入的字段
        if (TextUtils.isEmpty(Company)) {
            toastShow("请输入负责人名称");
            return;
        }

        if (vipStatus || ppPrivilege) {
            if (TextUtils.isEmpty(VipUserName)) {
                toastShow("请输入品牌VIP名称");
                return;
            }
        } else {
            if (TextUtils.isEmpty(OperatorName)) {
                toastShow("请输入运营商名称");
                return;
            }
            if (TextUtils.isEmpty(ReceiverName)) {
                toastShow("请输入收件人姓名");
                return;
            }
            // Unlike the other fields, the receiver phone must pass NumUtil.checkNumber rather
            // than just be non-empty.
            if (!NumUtil.checkNumber(ReceiverPhone)) {
                toastShow("收件人联系电话输入有误");
                return;
            }
            if (TextUtils.isEmpty(City)) {
                toastShow("请选择省/市/区");
                return;
            }
            if (TextUtils.isEmpty(DetailArea)) {
                toastShow("请输入详细地址信息");
                return;
            }
        }

        RequestParams params = new RequestParams();
        params.add("inviterMobile", mobile);
        params.add("responsiblePerson", Company);
        params.add("mobile", phone);

        // This branch uses the same condition as initView, so the fields sent match the section
        // the user could see.
        if (vipStatus || ppPrivilege) {
            params.add("agentName", VipUserName);
        } else {
            params.add("agentName", OperatorName);
            params.add("takeDeliveryName", ReceiverName);
            params.add("takeDeliveryMobile", ReceiverPhone);
            // 城市选择器写入的文本不含 "-" 分隔符，此时整段作为地区
            String[] areaParts = City.split("-");
            // A text with three or more dash-separated parts sends only its third part: "A-B-C"
            // sends "C".
            params.add("takeDeliveryArea", areaParts.length > 2 ? areaParts[2] : City);
            params.add("takeDeliveryAddress", DetailArea);

        }

        String jsonParams = JsonUtil.toJson(params);

        // Only vipStatus chooses the free upgrade. A ppPrivilege user without vipStatus sends the
        // VIP-style fields but still goes through createBrandOrder and payment.
        if (vipStatus) {
            doFreeUpgrade(jsonParams);
        } else {
            doCommonUpgrade(jsonParams);
        }
    }

    /**
     * Becomes true after a free upgrade or a paid upgrade. finish() reads it to skip the
     * confirmation and return RESULT_OK.
     */
    private boolean success;

    private void doFreeUpgrade(String jsonParams) {
        new ApiUser().freeUpgrade(jsonParams, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                if (response.success) {
                    // Set before the dialog so that any later finish() returns RESULT_OK without
                    // asking again.
                    success = true;
                    // The dialog cannot be cancelled, and both button results call doFinish(true),
                    // so closing it always ends the screen with RESULT_OK.
                    new MDiaolog(getActivity()).setCancelable(false)
                            .setTitle("提示").setContent("升级成功!恭喜您已升级为示例品牌VIP用户,请重新登录获取专属权益")
                            .setBtnOk("确定")
                            .setBtnOnListener(new MDiaolog.DialogOnListener() {
                                @Override
                                public void onClickListener(boolean isOk) {
                                    if (isOk) {
                                        doFinish(true);
                                    } else {
                                        doFinish(true);
                                    }
                                }
                            }).show();
                } else {
                    toastShow(response.msg);
                }
            }
        });
    }

    private void doCommonUpgrade(String jsonParams) {
        // The callback is given the key "order" for reading the Order out of the response. A
        // successful response opens the payment screen instead of finishing here.
        new ApiUser().createBrandOrder(jsonParams, new HttpCallBackBean<Order>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(HttpResponse response, Order order, int statusCode) {
                if (response.success) {
                    PayOrder payOrder = new PayOrder();
                    payOrder.setOrderName(order.getOrderName());
                    // The amount is turned into text by string concatenation before it is placed
                    // in the PayOrder.
                    payOrder.setPayAmount(order.getPayAmount() + "");
                    payOrder.setOrderCode(order.getOrderCode());
                    payOrder.setOrderId(order.getOrderId());
                    toPayActivity(order, payOrder);
                } else {
                    toastShow(response.msg);
                }

            }
        }.setKeyEntitie("order"));
    }

    /**
     * Passes both the PayOrder summary and the full Order. Payment completion is picked up through
     * the SuccessEvent handler rather than through this request code.
     */
    private void toPayActivity(Order order, PayOrder payOrder) {
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("payOrder", payOrder);
        intent.putExtra("order", order);
        startActivityForResult(intent, 1);
    }

    /**
     * Called only when the user confirms leaving without upgrading, so the entered values are
     * restored by fillData on the next visit. The VIP name field and the phone are not saved.
     */
    private void doSave() {
        String OperatorName = editOperatorName.getText().toString();
        String Company = editCompany.getText().toString();
        String ReceiverName = editReceiverName.getText().toString();
        String ReceiverPhone = editReceiverPhone.getText().toString();
        String City = tvCity.getText().toString();
        String DetailArea = editDetailArea.getText().toString();
        SharedUtil.putString(this, "OperatorName", OperatorName);
        SharedUtil.putString(this, "Company", Company);
        SharedUtil.putString(this, "ReceiverName", ReceiverName);
        SharedUtil.putString(this, "ReceiverPhone", ReceiverPhone);
        SharedUtil.putString(this, "City", City);
        SharedUtil.putString(this, "DetailArea", DetailArea);
    }

    /**
     * Empty or null values are skipped, so a field keeps its current content when no draft exists.
     */
    private void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Overrides every finish() call on this screen. Before success it asks first, and cancelling
     * the dialog keeps the screen open.
     */
    @Override
    public void finish() {
        if (!success) {
            new MDiaolog(getActivity()).setTitle("提示")
                    .setContent("您还未完成升级，是否确认返回？").setBtnOk("确定").setBtnCancel("取消")
                    .setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isOk) {
                            if (isOk) {
                                doSave();
                                doFinish(false);
                            }
                        }
                    }).show();
        } else {
            doFinish(true);
        }
    }

    /**
     * Calls super.finish() directly so the confirmation in finish() is bypassed. With false no
     * result is set, so the caller receives the default RESULT_CANCELED.
     */
    private void doFinish(boolean resultOk) {
        if (resultOk) {
            setResult(RESULT_OK);
        }
        super.finish();
    }


    /**
     * The EventBus calls this on the main thread. Only events whose isShowBd() is true mark the
     * upgrade as done and show the success dialog.
     */
    public void onEventMainThread(SuccessEvent event) {
        if (event.isShowBd()) {
            success = true;
            new MDiaolog(getActivity()).setCancelable(false)
                    .setTitle("提示").setContent("支付成功!恭喜您已升级为示例品牌城市合作商,请重新登录获取专属权益")
                    .setBtnOk("确定")
                    .setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isOk) {
                            if (isOk) {
                                doFinish(true);
                            } else {
                                doFinish(true);
                            }
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events are no longer delivered to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
