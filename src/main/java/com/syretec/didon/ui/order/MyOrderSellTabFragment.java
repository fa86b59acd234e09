/*
 * Order list tab for a single status, with no EventBus subscription and no price editing; apart
 * from list loading it only reloads on the shared refresh request checked in onResume.
 * MyOrderSellFragment creates three instances of it, with statuses 3, 4 and -2. The adapter fills
 * each row and turns the status code into a label, in the same way as the other tab classes.
 */
package com.syretec.didon.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.Order;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.OrderBottomView;

public class MyOrderSellTabFragment extends BasePullToRefreshFragment<Order> {
    String orderStatus = "";
    MActionDialog dialog;

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected void onFragmentStart() {

    }

    /**
     * Zero is ignored, leaving the query value empty. For example, -2 is stored as "-2".
     */
    public MyOrderSellTabFragment setOrderStatus(int orderStatus) {
        if (orderStatus != 0) {
            this.orderStatus = orderStatus + "";
        }
        return MyOrderSellTabFragment.this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    public String getKeyEntitie() {
        return "orderInfos";
    }
    /**
     * Static, so the three tab instances share it. The first of them to resume after it is set
     * clears it; each of the three reloads once when it next resumes.
     */
    public static boolean isRefresh = false;
    /**
     * Incremented each time a resume finds isRefresh set. Because it counts requests, every
     * instance can notice a request, not only the instance that cleared the flag.
     */
    private static int refreshVersion = 0;
    /**
     * Copied from the current count when the instance is created, so an instance created after a
     * request does not reload for that request.
     */
    private int seenRefreshVersion = refreshVersion;

    @Override
    public void onResume() {
        super.onResume();
        // Trace: three instances all hold seen 0, and then the flag is set. Instance A resumes,
        // clears the flag, raises the version to 1 and reloads. Instance B resumes later, finds
        // the flag false, sees 0 != 1, sets seen to 1 and reloads. If two requests arrive before C
        // resumes, the version is 2 and C still reloads only once.
        if (isRefresh){
            isRefresh = false;
            refreshVersion++;
        }
        if (seenRefreshVersion != refreshVersion) {
            seenRefreshVersion = refreshVersion;
            onRefresh();
        }
    }
    @Override
    protected String showTips() {
        return "";
    }

    @Override
    protected String getUrl() {
        // For example, user id 42 with status "3" gives
        // /order/findByUserIdAndStatus.do?pickerId=42&orderStatus=3.
        return "/order/findByUserIdAndStatus.do?pickerId=" + UserHelp.getInstance().getUserId() + "&orderStatus=" + orderStatus;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View v) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<Order> initListViewAdapter() {
        return new CommonAdapter<Order>(getContext(), R.layout.item_tab_order) {

            @Override
            public void convert(final ViewHolder holder, final Order order) {
                holder.setText(R.id.tvName, order.getPublisherName());
                holder.setImageUrl(getActivity(), R.id.mcHead, order.getServicePortrait());
                holder.setImageUrl(getActivity(), R.id.ivIcon, order.getLogo());
                holder.setText(R.id.tvTitle, order.getOrderName());
                holder.setText(R.id.tvPrice, order.getServicePrice() + "/" + order.getServiceUnit());
                holder.setText(R.id.tvTime, order.getOrderDate());
                holder.setOnClickListener(R.id.mcHead, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the order up through commonAdapter at the holder's current
                        // position when tapped, instead of using the order bound earlier, and then
                        // opens that publisher's profile.
                        Order tapped = commonAdapter.getItem(holder.getPosition());
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", tapped.getPublisherId());
                        startFragment(FragmentBuilde.UserInfoFragmentId, bundle);
                    }
                });
                final OrderBottomView orderBottomView = holder.getView(R.id.orderBottomView);
                orderBottomView.setData(order, true);

                final TextView tvTips = holder.getView(R.id.tvTips);
                final TextView tvTips2 = holder.getView(R.id.tvTips2);
                // Codes -4 and -3 share the cancelled label. Every branch sets both tvTips and the
                // visibility of tvTips2, so a rebound holder drops state from its previous order.
                // Only status 3, which is this class's 服务中 tab, makes tvTips2 visible with its
                // prompt.
                switch (order.getOrderStatus()) {
                    case -4:
                    case -3://已取消
                        tvTips.setText("已取消");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case -2:
                        tvTips.setText("已退款");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case -1:
                        tvTips.setText("退款中");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvTips.setText("待收款");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case 3:
                        tvTips.setText("服务中");
                        tvTips2.setText("请尽快确认服务是否结束");
                        tvTips2.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tvTips.setText("待评价");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    case 5:
                        tvTips.setText("已结束");
                        tvTips2.setVisibility(View.GONE);
                        break;
                    default:
                        // An unlisted code such as 2 displays as 状态未知2.
                        tvTips.setText("状态未知" + order.getOrderStatus());
                        tvTips2.setVisibility(View.GONE);
                        break;

                }

            }
        };
    }

    @Override
    public void onListItemClick(Order order, AdapterView<?> parent, View view, int position, long id) {
    }
}
