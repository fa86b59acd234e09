/*
 * Lists the current user's subordinate members in a pull-to-refresh page and shows their total
 * income above the list. The base class drives the list through getUrl, initListViewAdapter and
 * getKeyEntitie, while onFragmentStart separately fetches the income and writes it into
 * tvBangBangTotalMoney.
 */
package com.syretec.didon.ui.my;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.util.UserHelp;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public class MyVipFragment extends MyBasePullToRefreshFragment<MobileUserInfo> {

    TextView tvBangBangTotalMoney;

    @Override
    protected String getTitle() {
        return "我的会员";
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View view) {

    }

    @Override
    protected void onFragmentStart() {
        // The request is asynchronous, so the 0.00 set next is what shows until onSuccess writes
        // the income with a 元 suffix.
        getIncomeData();
        tvBangBangTotalMoney.setText("0.00");
    }

    @Override
    protected String getUrl() {
        // The logged-in user's id from UserHelp is appended as the userId query parameter, so each
        // request is scoped to whoever is logged in.
        return "/mobileUserInfo/getSubordinate.do?userId=" + UserHelp.getInstance().getUserId();
    }

    @Override
    protected CommonAdapter<MobileUserInfo> initListViewAdapter() {
        return new CommonAdapter<MobileUserInfo>(getContext(), R.layout.item_my_vip) {
            @Override
            public void convert(ViewHolder holder, MobileUserInfo entity) {
                holder.setImageUrl(getActivity(), R.id.mcHead, entity.getPortrait());
                TextView tvName = holder.getView(R.id.tvName);
                tvName.setText(entity.getRealName());
                TextView tvPhoneNumber = holder.getView(R.id.phoneNumber);
                // Masks the characters at indices 4 to 7, e.g. 13812345678 becomes 1381****678; a
                // number shorter than four characters makes replace throw.
                StringBuilder sb = new StringBuilder(entity.getMobile());
                sb.replace(4, 8, "****");
                tvPhoneNumber.setText(sb);

                // A null or empty count shows as 0 instead of a blank.
                if (StringUtils.isNullOrEmpty(entity.getPickOrderNum())) {
                    holder.setText(R.id.tvJieDanNum, "接单次数:0");
                } else {
                    holder.setText(R.id.tvJieDanNum, "接单次数:" + entity.getPickOrderNum());
                }
            }
        };
    }

    @Override
    public void onListItemClick(MobileUserInfo entity, AdapterView<?> parent, View view, int position, long id) {

    }

    public void getIncomeData() {
        new ApiUser().getIncome(UserHelp.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("获取帮帮进贡数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse resp) {
                if (resp.success) {
                    String msg = resp.msg;
                    // The reply must carry an income entry; its toString is shown as is, e.g. 12.5
                    // becomes 12.5元.
                    Map<String, Object> map = (Map<String, Object>) resp.entities;
                    String income = map.get("income").toString();
                    // The field is null once the view has been unbound, and the reply can arrive
                    // after that.
                    if (tvBangBangTotalMoney != null) {
                        tvBangBangTotalMoney.setText(income + "元");
                    }
                    Log.e("sdf", "sdf");
                } else {
                    toastShow("获取帮帮进贡数据失败");
                }

            }

        });
    }


    @Override
    public String getKeyEntitie() {
        return "mobileUserInfos";
    }
}
