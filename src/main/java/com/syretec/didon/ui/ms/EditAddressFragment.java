/*
 * Shows a delivery-address form and sends it to the server through ApiMsCommodity.addMsAddr; when
 * the launch code is 22 the form is first filled from a UserAddr in the intent. onCreateFragment
 * binds the views and calls initView. After that, the save button runs doSave and the area row
 * opens a province/city/district wheel picker, whose choice is written into mBtnSelectPlace.
 * doSave checks the fields in order and stops at the first failure, then posts the request; on
 * success it broadcasts an EditAddressEvent, sets RESULT_OK and finishes. requestCode and data,
 * set in initView, decide in doSave whether an existing address id is sent.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.tools.StringUtil;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.UserAddr;
import com.syretec.didon.domain.envent.EditAddressEvent;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiMsCommodity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.DialogUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import io.rong.eventbus.EventBus;

public class EditAddressFragment extends BaseFragment {
    TextView mTvNameLabel;
    EditText mEtCusName;
    TextView mTvGenderLabel;
    RadioButton mRbMale;
    RadioButton mRbFemale;
    RadioGroup mRbGroup;
    TextView mTvPhoneLabel;
    EditText mEtPhoneNum;
    TextView mBtnSelectPlace;
    EditText mEtDetailAddress;
    TextView mBtnSave;
    LinearLayout mItemArea;
    /**
     * Gender code sent to the server: "1" for the male button and "0" for the female one; it
     * starts at "1", so a form with neither button checked saves as male.
     */
    String gender="1";

    int requestCode;
    /**
     * Address passed in for editing; stays null for a new address or when the bundle holds no
     * UserAddr.
     */
    UserAddr data;
    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        View view = getView(inflater, R.layout.fragment_editaddress, container);
        // Binding must come before initView, which writes into the bound text fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // getExtras() must be non-null here, so the hosting activity always has to be started with
        // extras; a missing "code" reads as 0 and takes the new-address path.
        requestCode = getActivity().getIntent().getExtras().getInt("code");
        // 22: editing an existing address
        if (requestCode == 22) {
            Bundle bundle = getActivity().getIntent().getBundleExtra("data");
            data = (UserAddr) bundle.getSerializable("UserAddr");
            // With no address in the bundle the form stays empty, and doSave later sends a null
            // address id, just as for a new address.
            if (data == null) {
                return;
            }
            mEtCusName.setText(data.getReceiverName());
            mEtPhoneNum.setText(data.getMobile());
            mEtDetailAddress.setText(data.getAddrDetail());
            mBtnSelectPlace.setText(data.getRegionLocation());
            String sex=data.getReceiverSex();
            // Only "0" and "1" check a button; any other number leaves the radio group as
            // inflated, and a null or non-numeric sex string makes Integer.valueOf throw.
            switch (Integer.valueOf(sex)){
                case 0:
                    mRbFemale.setChecked(true);
                    break;
                case 1:
                    mRbMale.setChecked(true);
                    break;
            }
        }

    }

    @Override
    protected String getTitle() {
        return getString(R.string.add_address);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields set by the binder, pairing with the bind call in onCreateFragment.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids are wired to this method by the view binder; clicks from any other view fall
        // through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btn_save:
                doSave();
                break;
            case R.id.item_area:
                initCityPicker();
                break;
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtCusName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEtDetailAddress.getWindowToken(), 0);
    }

    private void doSave() {

        // Checks run in form order, and the first failing one shows its message and returns, so
        // the request is sent only when every check passes.
        final String name = mEtCusName.getText().toString();
        if (StringUtil.isEmpty(name)) {
            toastShow("收货人不能为空");
            return;
        }
        final String mobile = mEtPhoneNum.getText().toString();
        // The mobile entry must be exactly 11 characters long; for example, an empty field or a
        // 10-digit entry shows the error toast.
        if("".equals(mobile)||mobile.length()!=11){
            toastShow("手机号输入有误");
            return;
        }
        String region = mBtnSelectPlace.getText().toString();

        // Region text containing 选择 counts as no region picked yet; the picker replaces that text
        // with place names.
        if(region.contains("选择")){
            MDiaolog diaolog = new MDiaolog(getContext());
            diaolog.setContent("请选择地址").setBtnOk("确定").show();
            return;
        }
        final String detail = mEtDetailAddress.getText().toString();
        // Detail length must be between 5 and 30 characters inclusive: 4 is rejected, 5 and 30
        // pass, and 31 is rejected.
        if(StringUtils.isNullOrEmpty(detail)||detail.length()<5||detail.length()>30){
            MDiaolog diaolog = new MDiaolog(getContext());
            diaolog.setContent("收货人详细地址最少5个字，最多不能超过30个字").setBtnOk("确定").show();
            return;
        }
        mRbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i){
                        case R.id.rb_female:
                            gender="0";
                            break;
                        case R.id.rb_male:
                            gender="1";
                            break;
                    }
            }
        });
        // take the gender currently selected in the radio group
        int checkedId = mRbGroup.getCheckedRadioButtonId();
        // With no button checked the id is -1, neither branch matches, and gender keeps its
        // previous value.
        if (checkedId == R.id.rb_female) {
            gender = "0";
        } else if (checkedId == R.id.rb_male) {
            gender = "1";
        }
        DialogUtils.getInstance().showProgressDialog(getContext(),"正在保存，请稍后");
        // A null addrId asks the server for a new address; only the edit path with a loaded
        // UserAddr passes the existing id.
        String addrId = null;
        if (requestCode == 22 && data != null) {
            addrId = data.getAddrId();
        }
        ApiMsCommodity api=new ApiMsCommodity();
        api.addMsAddr(addrId, name, gender, mobile, region,detail, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // When isFinish is set, both callbacks return before touching the toast or the
                // progress dialog.
                if (isFinish) return;
                toastShow("网络不太给力，再试试吧");
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, HttpResponse baseResponse) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                // The dialog is already hidden at this point, so a null parsed response ends
                // quietly with no message.
                if(baseResponse==null)return;
                if(baseResponse.success){
                    toastShow("已保存地址");
                    // The event reaches EventBus subscribers, and RESULT_OK reaches the activity
                    // that started this screen for a result; both report the successful save.
                    EventBus.getDefault().post(new EditAddressEvent(true));
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    toastShow("保存地址失败");
                }
            }
        });
    }

    private void initCityPicker() {
        // Opens three non-cyclic wheels preselected on 福建省, 厦门市 and 思明区; mWheelType and
        // mCityInfoType are field initializers, so they are already set here even though they are
        // declared further down.
        CityConfig cityConfig = new CityConfig.Builder(getContext())
                .textSize(20)
                .title("    ")
                .titleBackgroundColor("#FFFFFF")
                .titleTextColor("#FFFFFF")
                .confirTextColor("#F63854")
                .cancelTextColor("#F63854")
                .showBackground(true)
                .province("福建省")
                .city("厦门市")
                .district("思明区")
                .textColor("#353542")
                .textSize(13)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(8)
                .itemPadding(20)
                .setCityWheelType(mWheelType)
                .setCityInfoType(mCityInfoType)
                .build();

        CityPickerView pickerView = new CityPickerView(cityConfig);
        //监听选择点击事件及返回结果
        pickerView.show();
        pickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // build the region text, adding the 省/市 suffix where it is missing
                String strProvince = province.toString();
                String strCity = city.toString();
                // Under the 直辖市 province label the province is left out and the city comes first;
                // when the city and district names are equal the district is dropped; otherwise
                // the text is province, then city, then district. For example, with 福建, 厦门 and
                // 思明区, and isProvince and isCity both false, the button shows 福建省厦门市思明区.
                if(district!=null){
                    String strDistrict= district.toString();
                    if (strCity.equals(strDistrict)){
                        if (strProvince.equals("直辖市")){
                            if (!ArrayWheelAdapter.isCity(strCity)){
                                strCity=strCity+"市";
                            }
                            mBtnSelectPlace.setText(strCity);
                        }else {
                            if (!ArrayWheelAdapter.isProvince(strProvince)){
                                strProvince=strProvince+"省";
                            }
                            if (!ArrayWheelAdapter.isCity(strCity)){
                                strCity=strCity+"市";
                            }
                            mBtnSelectPlace.setText(strProvince + strCity);
                        }

                    }else{
                        if (province.toString().equals("直辖市")){
                            if (!ArrayWheelAdapter.isCity(strCity)){
                                strCity=strCity+"市";
                            }
                            mBtnSelectPlace.setText(strCity + strDistrict);
                        }else {
                            if (!ArrayWheelAdapter.isProvince(strProvince)){
                                strProvince=strProvince+"省";
                            }
                            if (!ArrayWheelAdapter.isCity(strCity)){
                                strCity=strCity+"市";
                            }
                            mBtnSelectPlace.setText(strProvince + strCity + strDistrict);
                        }

                    }
                }else{
                    // Without a district the text is only the city under 直辖市, or the province
                    // followed by the city otherwise.
                    if (province.toString().equals("直辖市")){
                        if (!ArrayWheelAdapter.isCity(strCity)){
                            strCity=strCity+"市";
                        }
                        mBtnSelectPlace.setText(strCity);
                    }else {
                        if (!ArrayWheelAdapter.isProvince(strProvince)){
                            strProvince=strProvince+"省";

                        }
                        if (!ArrayWheelAdapter.isCity(strCity)){
                            strCity=strCity+"市";

                        }
                        mBtnSelectPlace.setText(strProvince + strCity);
                    }
                }
            }
        });
    }
    /**
     * Public, so other code can change the wheel layout; initCityPicker reads it again each time
     * it runs.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;

    private CityConfig.CityInfoType mCityInfoType = CityConfig.CityInfoType.BASE;
}
