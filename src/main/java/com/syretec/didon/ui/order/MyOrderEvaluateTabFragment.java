/*
 * Lists the current user's orders for one status filter in a pull-to-refresh list, binding rows
 * like the all-orders tab but with no status labels or countdown. Tapping a row opens a two-page
 * screen of order status and order information. That screen is given the order and a user record
 * built from the picker's name and portrait. Row bottom views get mHandler and the WeChat API
 * object for payments. updateOrder sends a status change behind a progress dialog and reloads the
 * list when the server accepts it.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.Order;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiOrder;
import com.syretec.didon.pay.PayResult;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.OrderBottomView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

public class MyOrderEvaluateTabFragment extends BasePullToRefreshFragment<Order> {
    /**
     * Separate from the flag in the all-orders tab. The next onResume clears it and reloads once.
     */
    public static boolean isRefresh = false;
    IWXAPI wxapi = null;
    String orderStatus="";//全部
    @Override
    protected void onFragmentStart() {
        initWx();
    }

    public void initWx() {
        wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }
    public MyOrderEvaluateTabFragment(){
    }
    /**
     * Zero keeps the empty filter. MyOrderFragment passes 4 here, which makes getUrl end in
     * "&orderStatus=4".
     */
    public MyOrderEvaluateTabFragment setOrderStatus(int pOrderStatus) {
        if(pOrderStatus!=0){
            this.orderStatus =pOrderStatus+"";
        }
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    protected String showTips() {
        return "";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }

    @Override
    protected String getUrl() {
        return "/order/findByUserIdAndStatus.do"+"?publisherId="+ UserHelp.getInstance().getUserId()
                +"&orderStatus="+orderStatus;
    }

    @Override
    public void onListItemClick(Order bean, AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",bean);
        // Only the picker's name and portrait are set on this record before it is passed on.
        MobileUserInfo userInfo = new MobileUserInfo();
        userInfo.setRealName(bean.getPickerName());
        userInfo.setPortrait(bean.getPortrait());
        bundle.putSerializable("userInfo", userInfo);
        // The two fragment ids and the two titles pair up in order: the status page gets "订单状态"
        // and the info page gets "订单信息".
        startFragment(FragmentBuilde.OrderInfoStatusFragmentId,FragmentBuilde.OrderInfoFragmentId,"订单状态","订单信息",bundle);
    }

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);


    }

    @Override
    protected CommonAdapter<Order> initListViewAdapter() {
        return new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {
            @Override
            public void convert(final ViewHolder holder, Order bean) {

                holder.setText(R.id.tvName,bean.getPickerName());
                holder.setImageUrl(getActivity(),R.id.mcHead, bean.getPortrait());
                holder.setImageUrl(getActivity(),R.id.ivIcon, bean.getLogo());
                holder.setText(R.id.tvTitle,bean.getOrderName());
                holder.setText(R.id.tvPrice,"￥"+bean.getServicePrice()+"/"+bean.getServiceUnit());
                holder.setText(R.id.tvTime,bean.getOrderDate());

                TextView  tvTips=( (TextView)holder.getView(R.id.tvTips));
                TextView  tvTips2=( (TextView) holder.getView(R.id.tvTips2));
                OrderBottomView orderBottomView= holder.getView(R.id.orderBottomView);
                // Reset on every bind because rows are recycled. The bottom view reports payment
                // results to mHandler.
                orderBottomView.setData(bean,false);
                orderBottomView.setPayParm(mHandler,getActivity(),wxapi);
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the order at the holder's current position when clicked, so a
                        // recycled row opens the picker it shows now.
                        Order bean = commonAdapter.getItem(holder.getPosition());
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", bean.getPickerId());
                        startFragment(FragmentBuilde.UserInfoFragmentId,bundle);
                    }
                });
            }
        };
    }
    @Override
    public void onResume() {
        super.onResume();

        if (isRefresh) {
            isRefresh = false;
     onRefresh();
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a 6001 result has a visible effect, a cancellation toast. The other result
            // codes pass without action.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                } else if (TextUtils.equals(resultStatus, "8000")) {
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toastShow("支付取消!");
                } else {
                }
            }
        }
    };
    /**
     * 更改订单  状态  提交数据   评价 后评
     * @param oid 订单id
     * @param status 更改状态
     * @param comments 评论
     */
    public void updateOrder(final String oid, final int status, String comments) {
        // The dialog is hidden in both callbacks, so it closes whether the request succeeds or
        // fails.
        DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
        new ApiOrder().updateOrder(oid, status, comments, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("更新订单状态", responseString);
                DialogUtils.getInstance().hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
                Log.e("更新订单状态", responseString);
                DialogUtils.getInstance().hideProgressDialog();
                // Reloads only when the server flags success. Otherwise the list keeps its current
                // data.
                if (response.success) {
                    onRefresh();

                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
