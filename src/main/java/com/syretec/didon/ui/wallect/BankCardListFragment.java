/*
 * Shows the current user's bank cards in a pull-to-refresh list whose loading is driven by the
 * base class; this class supplies the per-user URL, the row binding, the empty-state text and the
 * title. Each row masks the card number and hides a slide-out delete action. Deleting goes through
 * a confirmation dialog and then a server call, and only on success is the card removed from the
 * adapter's data. The static isRefresh flag lets other code ask for a reload on the next resume,
 * and the right-hand title text opens the pay-password fragment in a mode chosen by a stored
 * per-user flag.
 */
package com.syretec.didon.ui.wallect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.BankCard;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.web.WithdrawalsWebActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.SlidLayout;

import cz.msebera.android.httpclient.Header;

public class BankCardListFragment extends BasePullToRefreshFragment<BankCard> {

    /**
     * Static, so one value is shared by every instance; onResume consumes it by resetting it to
     * false.
     */
    public static boolean isRefresh;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared at once while the refresh runs 300 ms later, so a second resume
        // inside that window does not queue another reload.
        if (isRefresh) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing();
                }
            }, 300);
            isRefresh = false;
        }
    }

    @Override
    protected void onFragmentStart() {
        super.onFragmentStart();
        setRightTitle("添加");
    }

    @Override
    protected String getUrl() {
        // The user id is appended unencoded, e.g. id 42 gives /bankCard/listByUserId.do?userId=42.
        String mUserId = UserHelp.getInstance().getUserInfo(getActivity()).getUserId();
        return "/bankCard/listByUserId.do?userId=" + mUserId;
    }

    @Override
    protected CommonAdapter<BankCard> initListViewAdapter() {
        return new CommonAdapter<BankCard>(getActivity(), R.layout.item_list_bank_card) {

            @Override
            public void convert(ViewHolder holder, BankCard item) {
                int resource = BankCard.getCardResource(item);
                holder.setImageResource(R.id.ivIcon, resource);
                TextView tvNumber = holder.getView(R.id.tvNumber);
                // On a row view's first bind its layout text is cached in a tag keyed by the view
                // id, so a recycled row can get that text back after showing a masked number.
                if (tvNumber.getTag(R.id.tvNumber) == null)
                    tvNumber.setTag(R.id.tvNumber, tvNumber.getText());
                // Any other category shows the masked form, e.g. an ending of 1234 gives "****
                // **** **** 1234"; the matching category restores the cached layout text.
                if (!item.getCardCategory().equals("橙子银行"))
                    holder.setText(R.id.tvNumber, "**** **** **** " + item.getCardNumberEnd());
                else
                    tvNumber.setText((CharSequence) tvNumber.getTag(R.id.tvNumber));
                View delect = holder.getView(R.id.delect);
                holder.getView(R.id.ivIcon).setOnClickListener(itemOnclick);
                holder.getView(R.id.ivIcon).setTag(R.id.ivIcon, item);
                SlidLayout slidLayout = holder.getView(R.id.slidingLaout);
                // Rows are recycled, so the slide state is reset to keep a reused row from
                // appearing with its delete action open.
                slidLayout.closeView();
                // Delete taps go to this fragment's onClick, and the tag carries the card that
                // doDelete reads back.
                delect.setOnClickListener(BankCardListFragment.this);
                delect.setTag(item);
            }
        };
    }

    // Opens the bank's transfer page when a card icon is tapped
    View.OnClickListener itemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent  = new Intent();
           String url = "https://cz.pingan.com.cn/ibd/page/web_for_h5/default_h5/index.html?origin=transfer#transfer/transfer/index";
            intent.putExtra("url",url);
            intent.setClass(getContext(), WithdrawalsWebActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Row taps do nothing; only the icon and the delete view react.
     */
    @Override
    public void onListItemClick(BankCard item, AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected boolean isShowAddBtn() {
        // Hides the base class's add button.
        return false;
    }

    @Override
    protected void onClickAdd(View v) {

    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.actionBarRightTv) {
            // The flag is stored under the user id plus "pwd" and defaults to true when absent;
            // either branch opens the pay-password fragment, with only the mode value differing.
            boolean isOpen = SharedUtil.getBoolean(getActivity(), UserHelp.getInstance().getUserId() + "pwd", true);
            Bundle bundle = new Bundle();
            if (isOpen) {
                bundle.putInt("KEY_PAY_MODE", 4);
            } else {
                toastShow("请先设置支付密码");
                bundle.putInt("KEY_PAY_MODE", 1);
            }
            startFragment(FragmentBuilde.PayPasswordFragmentId, bundle);
        }
        else if (R.id.delect == v.getId()){
            // OK starts the delete; cancel closes the slide layout, which is taken to be the
            // delete view's direct parent.
            new MDiaolog(getActivity()).setTitle("提示")
                    .setContent("删除后将不能恢复，是否确定删除该银行卡")
                    .setBtnOk("确定")
                    .setBtnCancel("取消")
                    .setBtnOnListener(new MDiaolog.DialogOnListener() {
                        @Override
                        public void onClickListener(boolean isOk) {
                            if (isOk){
                                doDelete(v);
                            }else {
                                SlidLayout slidLayout = (SlidLayout) v.getParent();
                                slidLayout.closeView();
                            }
                        }
                    }).show();
        }
    }
    /**
     * Created lazily on the first delete and reused afterwards.
     */
    BankCardApi api;
    private void doDelete(View vi) {
        if (api ==null){
            api = new BankCardApi();
        }
        final BankCard bankCard = (BankCard) vi.getTag();
        DialogUtils.getInstance().showProgressDialog(getActivity());
        api.delete(bankCard.getCardId(), new HttpCallBackBean<Object>() {
            @Override
            public void onFailure(int i, Header[] headers, String errorMsg, Throwable throwable) {
                // After the fragment has finished, the callback skips all UI work.
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("删除失败：" + errorMsg);
            }

            @Override
            public void onSuccess(HttpResponse httpResponse, Object o, int i) {
                if (isFinish) return;
                DialogUtils.getInstance().hideProgressDialog();
                if (httpResponse.success) {
                    toastShow("删除成功");
                    // The card is removed locally instead of reloading; it is the same instance
                    // that sits in the adapter list, because convert put it in the tag.
                    commonAdapter.getDatas().remove(bankCard);
                    commonAdapter.notifyDataSetChanged();
                } else {
                    toastShow(httpResponse.msg);
                }
            }
        });
    }

    @Override
    public String getKeyEntitie() {
        return "bankCardInfos";
    }

    @Override
    protected String showTips() {
        return "未添加任何银行卡";
    }

    @Override
    protected String getTitle() {
        return "银行卡";
    }
}
