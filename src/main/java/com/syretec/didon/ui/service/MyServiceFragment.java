/*
 * Shows the signed-in user's services in a paged pull-to-refresh list, each row with its review
 * status plus shelf toggle, edit and delete buttons. Every resume reloads the list if the static
 * isRefresh flag is set, and re-fetches the user's real-name authentication record, which gates
 * the add button and may prompt re-authentication. Row buttons carry their ServiceInfo as a tag
 * and all land in onClick. Shelf and delete requests go to the server; on success the item's
 * status is changed or it is removed from the adapter's data, and the list is redrawn.
 */
package com.syretec.didon.ui.service;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.UserAuthenticationRela;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiServiceInfo;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseExPullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

public class MyServiceFragment extends BaseExPullToRefreshFragment<ServiceInfo> {
    /**
     * Static, so it is shared by every instance; the next onResume clears it and refreshes once.
     */
    public static boolean isRefresh;
    public static final String IS_ADD_SERVICE = "isAddService";
    private TextView edTv;
    private ServiceInfo tgServiceInfo;
    private String updateShelfStatus;
    /**
     * Null until getByAuthUserId succeeds; onClickAdd does nothing while it is null.
     */
    UserAuthenticationRela userAuthenticationRela;
    /**
     * True from onCreate. Once the user chooses to re-authenticate it becomes false, so later
     * resumes skip the prompt for a "-1" status.
     */
    private boolean isDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDialog = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            // Cleared before onRefresh so one request to refresh triggers exactly one reload.
            isRefresh = false;
            onRefresh();
        }
        // Fetched on every resume, so returning from re-authentication picks up the new status.
        getByAuthUserId();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_my_service);
    }


    @Override
    public void onListItemClick(ServiceInfo data, AdapterView<?> parent, View view, int pos, long arg3) {
        ServiceInfoDetailActivity.showServiceInfo(getActivity(),data.getServiceId(),"0");
    }

    /*
     * @return 构建聊天对象
     */
    public NearbyUser buildNearbyUser(ServiceInfo serviceInfo) {
        NearbyUser user = new NearbyUser();
        user.setGender(UserHelp.getInstance().getUserInfo().getGender());
        user.setRealName(UserHelp.getInstance().getUserInfo().getRealName());
        user.setLoginName(UserHelp.getInstance().getUserInfo().getLoginName());
        user.setPortrait(UserHelp.getInstance().getUserInfo().getPortrait());
        user.setUserId(UserHelp.getInstance().getUserInfo().getUserId());
        user.setServiceInfo(serviceInfo);
        return user;
    }

    @Override
    protected void onClickAdd(View v) {
        // 判断是否有实名认证
        if (userAuthenticationRela == null) {
            return;
        }
        startActivity(ServiceCategoryActivity.class);
    }

    private void getByAuthUserId() {
        ApiUser api = new ApiUser();
        api.getByAuthUserId(UserHelp.getInstance().getUserId(), new HttpCallBackBean<UserAuthenticationRela>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // When the base class's isFinish flag is set, the result is dropped without
                // showing anything.
                if (isFinish) {
                    return;
                }

                toastShow("网络不太给力，再试试吧");
            }

            @Override
            public void onSuccess(HttpResponse response, UserAuthenticationRela data, int dataCount) {
                if (isFinish) {
                    return;
                }
                if (data == null) {
                    toastShow("获取数据失败");
                    return;
                }

                userAuthenticationRela = data;

                // && binds tighter than ||, so the prompt shows when the status is null or empty
                // regardless of isDialog, or when it is "-1" and isDialog is still true. With
                // status "-1" and isDialog false, nothing is shown.
                if (StringUtils.isNullOrEmpty(userAuthenticationRela.getAuthStatus()) || "-1".equals(userAuthenticationRela.getAuthStatus()) && isDialog) {
                    new MDiaolog(getActivity()).setTitle("提示").setContent("实名认证未审核通过，请重新提交认证").setBtnOk("重新认证").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isSureBtn) {
                            if (isSureBtn) {
                                isDialog = false;
                                Bundle bundle = new Bundle();
                                // The real-name screen is started with IS_ADD_SERVICE set to true
                                // in its bundle.
                                bundle.putBoolean(IS_ADD_SERVICE, true);
                                startFragment(FragmentBuilde.UserRealFragmentId, bundle);
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Each row shows price as "￥price/unit". All three action views are made visible first, so
     * states set for an earlier item do not carry over when a row view is reused. Review status
     * "-1" shows a red label and hides the shelf button; "0" shows an orange label and hides both
     * shelf and edit; any other value hides the label.
     */
    protected CommonAdapter<ServiceInfo> initListViewAdapter() {
        return new CommonAdapter<ServiceInfo>(getContext(), R.layout.item_my_service) {
            @Override
            public void convert(ViewHolder viewHolder, ServiceInfo item) {
                viewHolder.setImageUrl(getActivity(),R.id.ivIcon,item.getLogo());
                viewHolder.setText(R.id.tvTitle, item.getServiceName());
                viewHolder.setText(R.id.tvLine, item.getServiceType());
                viewHolder.setText(R.id.tvTime, item.getPublishDate() + " 更新");
                viewHolder.setText(R.id.tvCategoryName, item.getServiceCategoryName());
                viewHolder.setText(R.id.tvCollect, item.getFavouriteNum() + "");
                viewHolder.setText(R.id.tvScore, item.getScore() + "分");
                viewHolder.setText(R.id.tvBuy, item.getBuyNum() + "人购买");
                viewHolder.setText(R.id.tvPrice, "￥" + item.getServicePrice() + "/" + item.getServiceUnit());
                viewHolder.setVisible(R.id.upService, true);
                viewHolder.setVisible(R.id.etService, true);
                viewHolder.setVisible(R.id.review_status, true);
                if ("-1".equals(item.getReviewStatus())) {
                    viewHolder.setText(R.id.review_status, "审核不通过");
                    viewHolder.setTextColor(R.id.review_status, Color.parseColor("#F63854"));
                    viewHolder.setVisible(R.id.upService, false);
                } else if ("0".equals(item.getReviewStatus())) {
                    viewHolder.setVisible(R.id.etService, false);
                    viewHolder.setVisible(R.id.upService, false);
                    viewHolder.setText(R.id.review_status, "审核中");
                    viewHolder.setTextColor(R.id.review_status, Color.parseColor("#FF6600"));
                } else viewHolder.setVisible(R.id.review_status, false);
                // Shelf status "1" means the service is listed, so the button offers "下架" with its
                // icon; any other value offers "上架".
                if (item.getShelfStatus().equals("1")) {
                    viewHolder.setText(R.id.upService, "下架");
                    setDrawable((TextView) viewHolder.getView(R.id.upService), R.drawable.wdfu_xj);
                } else {
                    viewHolder.setText(R.id.upService, "上架");
                    setDrawable((TextView) viewHolder.getView(R.id.upService), R.drawable.wdfu_sj);
                }
                // Each button is tagged with its item, and onClick reads that tag to know which
                // service was tapped.
                viewHolder.setOnClickListener(R.id.upService, MyServiceFragment.this, item);
                viewHolder.setOnClickListener(R.id.delect, MyServiceFragment.this, item);
                viewHolder.setOnClickListener(R.id.etService, MyServiceFragment.this, item);
            }
        };

    }


    @Override
    protected void loadMore() {
        // Skipped while a load is running, so a scroll burst advances the page only once;
        // otherwise the footer is shown and the next page is requested.
        if (isLoading) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        page++;
        loadData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.upService:
                // Kept in a field for the delete dialog; the async callbacks use the item passed
                // to them.
                this.tgServiceInfo = (ServiceInfo) v.getTag();
                shelvesService(v, tgServiceInfo);
                break;
            case R.id.etService:
                this.tgServiceInfo = (ServiceInfo) v.getTag();
                go2EditService(tgServiceInfo);

                break;
            case R.id.delect:
                this.tgServiceInfo = (ServiceInfo) v.getTag();
                // The confirm handler reads the tgServiceInfo field when the button is pressed,
                // not when the dialog was built.
                new MDiaolog(getActivity()).setTitle("提示").setContent("删除后 无法恢复,是否确定删除？").setBtnOk("确定").setBtnCancel("取消").setBtnOnListener(new MDiaolog.DialogOnListener() {
                    @Override
                    public void onClickListener(boolean isSureBtn) {
                        if (isSureBtn) {
                            delService(tgServiceInfo);
                        }
                    }
                }).show();
                break;

        }
    }

    /**
     * 前往服务编辑页面
     *
     * @param serviceInfo
     */
    private void go2EditService(ServiceInfo serviceInfo) {
        // The whole item goes to the edit screen as a Serializable under the key "data".
        Bundle b = new Bundle();
        b.putSerializable("data", serviceInfo);
        this.startFragment(FragmentBuilde.EditServiceFragmentId, b);

    }

    /**
     * 执行上下架接口
     */
    private void shelvesService(View view, final ServiceInfo serviceInfo) {
        // The button and the target status are also kept in fields; the callbacks use the copies
        // taken for this tap.
        edTv = (TextView) view;
        updateShelfStatus = "";
        // The target is the opposite status: "1" becomes "0", and any other value, null excepted,
        // becomes "1".
        if (serviceInfo.getShelfStatus().equals("1")) {
            updateShelfStatus = "0";//下架
        } else {
            updateShelfStatus = "1";//上架
        }
        final String shelfStatus = updateShelfStatus;
        final TextView shelfTv = edTv;

        // The request carries the service id, publisher id, category name and target status.
        new ApiServiceInfo().updateServiceShelvesStatus(serviceInfo.getServiceId(), serviceInfo.getPublisherId(), serviceInfo.getServiceCategoryName(), updateShelfStatus, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (shelfStatus.equals("1")) {
                    toastShow("上架失败");
                } else {
                    toastShow("下架失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse httpResponse) {
                // Success is decided by parsing responseString into a fresh HttpResponse.
                HttpResponse httpResponse1 = JsonUtil.getBean(responseString, HttpResponse.class);
                if (httpResponse1.success) {
                    if (shelfStatus.equals("1")) {
                        shelfTv.setText("下架");
                        setDrawable(shelfTv, R.drawable.wdfu_xj);
                        // The model is updated too, so later rebinds show the same state as the
                        // button.
                        serviceInfo.setShelfStatus("1");
                        toastShow("已上架");
                    } else {
                        serviceInfo.setShelfStatus("0");
                        shelfTv.setText("上架");
                        setDrawable(shelfTv, R.drawable.wdfu_sj);
                        toastShow("已下架");
                    }
                    // Redraws the rows from the tapped item's updated status, matching the text
                    // already set on its button.
                    commonAdapter.notifyDataSetChanged();
                } else {
                    toastShow(httpResponse.msg);
                }

            }
        });

    }

    /**
     * 执行删除操作
     */
    private void delService(final ServiceInfo serviceInfo) {

        // Sends the service id, publisher id and category name; nothing changes locally until the
        // server replies.
        new ApiServiceInfo().remove(serviceInfo.getServiceId(), serviceInfo.getPublisherId(), serviceInfo.getServiceCategoryName(), new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toastShow("服务删除失败!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse httpResponse) {
                HttpResponse httpResponse1 = JsonUtil.getBean(responseString, HttpResponse.class);
                if (httpResponse1.success) {
                    toastShow(httpResponse1.msg);
                    // List.remove(Object) removes the first element equal to this item, and then
                    // the rows are redrawn.
                    commonAdapter.getDatas().remove(serviceInfo);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    toastShow(httpResponse.msg);
                }

            }
        });
    }

    public void setDrawable(TextView tv, int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
        // The sized drawable is placed on the left, and the top, right and bottom drawables are
        // cleared.
        tv.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    protected void onFragmentStart() {

    }

    public String getKeyEntitie() {
        return "serviceInfoList";
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.55:20000/serviceInfo/getMyServiceInfos";
    }

    @Override
    protected String showTips() {
        return "您还未创建任何服务";
    }

    @Override
    protected boolean isShowAddBtn() {
        return true;
    }
}
