/*
 * Shows the details of one withdrawal record. onCreateFragment binds the views and calls initData,
 * which takes the BillRecord stored under 'data' in the activity intent's 'data' bundle and hands
 * it to loadData. loadData requests the cash detail by recordId behind a progress dialog and fills
 * in the card number and amount from the response's cashDetail map. It then gives showListData a
 * list for the step rows, and the adapter's convert draws each row.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.BillRecord;
import com.syretec.didon.domain.CashDetails;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.DialogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提现记录详情
 */

public class WithdrawalsRecordDetailsFragment extends BaseFragment {

    ListView listview;
    TextView tvCardNum;
    TextView tvAmountPrice;
    TextView tvCachDetailStatus;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_bank_record_details, container);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    protected String getTitle() {
        return "详情";
    }

    /**
     * With no record in the bundle, no request is made and the views keep their layout defaults.
     */
    private void initData() {
        Bundle bundle = getActivity().getIntent().getBundleExtra("data");
        BillRecord bankCard = (BillRecord) bundle.getSerializable("data");
        if (bankCard == null) {
            return;
        }
        loadData(bankCard);
    }

    public void loadData(BillRecord bankCard) {
        DialogUtils.getInstance().showProgressDialog(getActivity(), "请稍后");
        // Both callbacks return at once when isFinish is set; otherwise they hide the progress
        // dialog before touching the views.
        new BankCardApi().cachDetail(bankCard.getRecordId(), new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("获取数据失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] cobsoleHeaders, String responseString, HttpResponse entity) {
                if (isFinish)
                    return;
                DialogUtils.getInstance().hideProgressDialog();
                if (entity.success) {
                    // entities must be a map holding a 'cashDetail' map whose 'cardNumber' and
                    // 'amountPrice' entries are non-null.
                    Map<String, Object> map = (Map<String, Object>) entity.entities;
                    Map<String, Object> m = (Map<String, Object>) map.get("cashDetail");
                    tvCardNum.setText(m.get("cardNumber").toString());
                    // The amount is parsed from its text and printed with two decimals and a
                    // leading minus, so '100' shows as '-100.00'.
                    String amountPrice = String.format("%.2f", Double.valueOf(m.get("amountPrice").toString()));
                    tvAmountPrice.setText("-" + amountPrice);
                    List<CashDetails> data = new ArrayList<>();
                    showListData(data);
                    Log.e("df", "sdf");
                }
            }
        });


    }

    /**
     * Builds a fresh adapter on each call and sets it on listview.
     */
    private void showListData(List<CashDetails> data) {
        CommonAdapter<CashDetails> adapter = new CommonAdapter<CashDetails>(getActivity(), R.layout.item_list_cash_detail) {
            @Override
            public void convert(ViewHolder holder, CashDetails cashDetails) {
                TextView title = holder.getView(R.id.title);
                title.setText(cashDetails.getTitle());
                holder.setText(R.id.subTtitle, "24小时内到账");
                holder.setText(R.id.time, cashDetails.getModifyTime());
                // Each bind first shows both connector lines, then hides the top one on the first
                // row, or the bottom one and the subtitle on the last row. With three rows, row 0
                // loses viewTob, row 2 loses viewBottom and subTtitle, and row 1 keeps both.
                // Because the checks are else-if, a single row counts as the first row only.
                holder.setVisible(R.id.viewTob, true);
                holder.setVisible(R.id.viewBottom, true);
                if (holder.getPosition() == 0) {
                    holder.setVisible(R.id.viewTob, false);
                } else if (holder.getPosition() == getDatas().size() - 1) {
                    holder.setVisible(R.id.viewBottom, false);
                    holder.setVisible(R.id.subTtitle, false);
                }
                // The status picks the icon: '1', '0' and '-1' each have their own drawable, and
                // all three use the same title colour. Any other value leaves the image and colour
                // unchanged, and getStatus must not return null.
                if (cashDetails.getStatus().equals("1")) {
                    holder.setImageResource(R.id.image, R.drawable.tx_lg);
                    title.setTextColor(getResources().getColor(R.color.text_item));
                } else if (cashDetails.getStatus().equals("0")) {
                    holder.setImageResource(R.id.image, R.drawable.tx_hg);
                    title.setTextColor(getResources().getColor(R.color.text_item));
                } else if (cashDetails.getStatus().equals("-1")) {
                    holder.setImageResource(R.id.image, R.drawable.tx_hx);
                    title.setTextColor(getResources().getColor(R.color.text_item));
                }
            }
        };
        adapter.setData(data);
        listview.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife绑定的生命周期与view相绑定
        ButterKnife.unbind(this);
    }
}
