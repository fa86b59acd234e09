/*
 * Shows a user's profile fetched by id, and lets the viewer mark that user as a favourite, share a
 * link to them, or open their photos and services. onCreateFragment binds the views, starts
 * loadData and sets up the WeChat API. The server reply is kept in userInfo and painted by
 * showData. Clicks come through the bound listeners into onClick, which does nothing until
 * userInfo is set. The favourite state lives in isColl as the text "0" or "1", and collBangBang
 * flips it after each successful server call.
 */
package com.syretec.didon.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MCircleImg;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.UserServiceAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.collect.CollectBangBangFragment;
import com.syretec.didon.ui.web.PhotoActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class UserInfoFragment extends BaseFragment {

    IWXAPI wx_api = null;

    MCircleImg mcHead;

    TextView tvName;

    TextView fuWuJieDan;

    TextView distance_date;

    TextView realName;

    TextView description;

    TextView acceptNum;

    FrameLayout itemCollect;

    FrameLayout itemShare;

    TextView textView4;

    FrameLayout itemChat;

    TextView photoNumber;

    TextView serviceNumber;

    GridView serviceGridView;

    GridView photoGridView;

    /**
     * Favourite flag as text, "1" when marked; starts at "0" and is replaced from the loaded user
     * in showData.
     */
    String isColl = "0";


    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = getView(inflater, R.layout.fragment_user_info, container);
        // Binding must come before loadData because showData writes into the bound fields.
        ButterKnife.bind(this, inflate);
        loadData();
        initWx();
        return inflate;
    }

    public void initWx() {
        wx_api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wx_api.registerApp("YOUR_WX_APP_ID");
    }

    private void loadData() {
        // The viewed user's id comes from the "data" bundle of the hosting activity's intent; a
        // missing key gives an empty string.
        final String userId = getActivity().getIntent().getBundleExtra("data").getString("userId", "");
        DialogUtils.getInstance().showProgressDialog(getActivity());
        // Asks with both the current user's id and the viewed id; the reply is the MobileUserInfo
        // rendered by showData.
        new ApiUser().getByIdWithRela(UserHelp.getInstance().getUserId(), userId, new HttpCallBackBean<MobileUserInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both callbacks return early when the base class's isFinish flag is set, so no
                // dialog or view work is done then.
                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("获取数据失败");
            }

            @Override
            public void onSuccess(HttpResponse response, MobileUserInfo bean, int statusCode) {
                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                // Stored before rendering so that onClick, getShareUrl and collBangBang all work
                // from the same loaded user.
                userInfo = bean;
                showData(bean);
            }
        });
    }

    private void showData(MobileUserInfo userInfo) {
        if (userInfo == null)
            return;
        Glide.with(getActivity()).load(userInfo.getPortrait() + "?imageView2/1/w/200/h/200").error(R.drawable.icon_default).into(mcHead);
        tvName.setText(userInfo.getRealName());
        // The name view's enabled state carries the gender, not whether it can be clicked.
        tvName.setEnabled(userInfo.isMan());

        if ("2".equals(userInfo.getAuthStatus())) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; without that the icon would have zero size.
            Drawable rb = ContextCompat.getDrawable(getContext(), R.drawable.lb_smrz);
            rb.setBounds(0, 0, rb.getMinimumWidth(), rb.getMinimumHeight());
            realName.setCompoundDrawables(rb, null, null, null);
        } else {
            Drawable rb = ContextCompat.getDrawable(getContext(), R.drawable.lb_smrz_h);
            rb.setBounds(0, 0, rb.getMinimumWidth(), rb.getMinimumHeight());
            realName.setCompoundDrawables(rb, null, null, null);
        }

        int size = 0;
        if (userInfo.serviceInfoList != null)
            size = userInfo.serviceInfoList.size();
        // Example: three services and acceptNum 5 give 项目服务3/接单次数5; a null service list counts as
        // 0.
        fuWuJieDan.setText(String.format("项目服务%d/接单次数%d", size, userInfo.acceptNum));
        // The distance is inserted as returned, e.g. "1.5" gives 距离1.5km/1天前; the day part is
        // fixed text.
        distance_date.setText(String.format("距离%skm/1天前", userInfo.getDistance()));
        description.setText("");
        acceptNum.setText("收藏");

        // Keeps the part before the first dot, so a flag sent as "1.0" becomes "1". Only "1"
        // changes the icon; otherwise the layout's default icon stays.
        isColl = userInfo.getIsFavourite().substring(0, userInfo.getIsFavourite().indexOf("."));
        if(isColl.equals("1")){
            setCollDrawable(R.drawable.lbxq_sch);
        }

        serviceGridView.setFocusable(false);
        photoGridView.setFocusable(false);

        int photoSize = 0;
        if (userInfo.getPhotoList() != null)
            photoSize = userInfo.getPhotoList().size();
        photoNumber.setText(String.format("个人照片(%d)", photoSize));
        // With no photos the grid is hidden, and no adapter or click listener is set.
        if (userInfo.getPhotoList() == null || userInfo.getPhotoList().size() == 0) {
            photoGridView.setVisibility(View.GONE);
        } else {
            final CommonAdapter<String> photoAdapter = new CommonAdapter<String>(getActivity(), R.layout.image_view) {
                @Override
                public void convert(ViewHolder holder, String s) {
                    holder.setImageUrl(mContext, R.id.image, s);
                }
            };
            photoAdapter.setData(userInfo.getPhotoList());
            photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent(getContext(), PhotoActivity.class);
                    // The cast sends the list through the Serializable overload of putExtra, along
                    // with the tapped index.
                    intent.putExtra(PhotoActivity.IMAGE_URLS, (ArrayList) photoAdapter.getDatas());
                    intent.putExtra(PhotoActivity.INDEX, position);
                    startActivity(intent);
                }
            });
            photoGridView.setAdapter(photoAdapter);
        }

        final UserServiceAdapter adapter = new UserServiceAdapter(getActivity());
        serviceNumber.setText(String.format("服务项目(%d)", size));
        // The service list may be null here; the count shown above already treats null as 0.
        adapter.setData(userInfo.serviceInfoList);
        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ServiceInfo info = adapter.getItem(position);
                ServiceInfoDetailActivity.showServiceInfo(getActivity(), info.getServiceId(), "1");
            }
        });
        serviceGridView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; collBangBang's success callback checks acceptNum for null to
        // skip updating a destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return "个人信息";
    }

    /**
     * Null until loadData succeeds; onClick ignores clicks while it is null, which also covers
     * getShareUrl and collBangBang on those paths.
     */
    MobileUserInfo userInfo;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (userInfo == null)
            return;
        switch (v.getId()) {
            case R.id.itemCollect:
                collBangBang();
                break;
            case R.id.itemShare:
                // Built once and reused. The link and thumbnail come from the viewed user, while
                // the sender name comes from UserHelp's current user.
                if (dialog == null) {
                    dialog = new MActionDialog(getContext());
                    ViewShare viewfiexd = new ViewShare(getContext(), dialog);
                    viewfiexd.setIWXAPI(wx_api).setShareInfo("近距离帮助", "来自" + UserHelp.getInstance().getRealName() + "的分享", getShareUrl(), userInfo.getPortrait() + "?imageView2/1/w/100/h/100");
                    dialog.setView(viewfiexd);
                }
                dialog.show();
                break;
            case R.id.mcHead:
                // Passes the single portrait URL under IMAGE_URL, unlike the IMAGE_URLS list sent
                // from the photo grid.
                Intent intent2=new Intent(getContext(), PhotoActivity.class);
                intent2.putExtra(PhotoActivity.IMAGE_URL,userInfo.getPortrait());
                startActivity(intent2);
                break;
        }
    }

    MActionDialog dialog;

    public String getShareUrl(){
        // The link carries the viewed user's id and login name as query parameters.
        return "http://api.share.example:9000/app/share/share.html?userId=" + userInfo.getUserId() + "&invitationCode=" + userInfo.getLoginName();
    }


    public void collBangBang() {
        // The same request is sent whether marking or unmarking; the new state is decided locally
        // from isColl once the server reports success.
        new ApiUser().collBangBang(UserHelp.getInstance().getUserId(), userInfo.getUserId(), new HttpCallBack() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("收藏失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                // Skips updates once the fragment is finishing or its views were unbound.
                if (isFinish || acceptNum == null)
                    return;
                if (response.success) {
                    if (isColl.equals("1")) {
                        setCollDrawable(R.drawable.grxx_sc);
                        userInfo.setIsFavourite("0");
                        isColl = "0";
                    } else if (isColl.equals("0")) {
                        setCollDrawable(R.drawable.lbxq_sch);
                        isColl = "1";
                        userInfo.setIsFavourite("1");
                    }
                    // Raised on each successful reply, including when isColl held a value other
                    // than "0" or "1" and nothing was flipped.
                    CollectBangBangFragment.isRefresh = true;
                }
            }
        });
    }

    /**
     * Puts the given icon at the left of the collect label, sized to its minimum width and height
     * as in showData.
     */
    public void setCollDrawable(int rb) {
        Drawable rightDrawable = ContextCompat.getDrawable(getContext(), rb);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        acceptNum.setCompoundDrawables(rightDrawable, null, null, null);
    }

    /**
     * Combines five fields of the loaded user with the given service; userInfo must already be
     * set.
     */
    public NearbyUser buildNearbyUser(ServiceInfo info) {
        NearbyUser nearbyUser = new NearbyUser();
        nearbyUser.setGender(userInfo.getGender());
        nearbyUser.setRealName(userInfo.getRealName());
        nearbyUser.setLoginName(userInfo.getLoginName());
        nearbyUser.setPortrait(userInfo.getPortrait());
        nearbyUser.setUserId(userInfo.getUserId());
        nearbyUser.setServiceInfo(info);
        return nearbyUser;
    }

}
