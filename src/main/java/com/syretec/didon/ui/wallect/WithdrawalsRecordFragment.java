/*
 * Lists the current user's withdrawal records using the pull-to-refresh base class, which is given
 * the request path, the 'billRecords' response key, the title, an empty-list tip and the row
 * adapter. The add button is turned off, and tapping a record does nothing.
 */
package com.syretec.didon.ui.wallect;

import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.BillRecord;
import com.syretec.didon.enums.BankCategory;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.util.UserHelp;

/**
 * 提现记录
 */
public class WithdrawalsRecordFragment extends BasePullToRefreshFragment<BillRecord>{

    @Override
    protected CommonAdapter<BillRecord> initListViewAdapter() {
        CommonAdapter<BillRecord> adapter = new CommonAdapter<BillRecord>(getActivity(),
                R.layout.item_list_cash_bank) {

            // The title joins the operation category title with a bracketed status from
            // getSetupByCode; for example, status '3' appends '[已打款]'. The amount is turned into
            // text by string concatenation.
            @Override
            public void convert(ViewHolder holder, BillRecord bankCardRecord) {
                holder.setText(R.id.time, bankCardRecord.getTradingDate());
                holder.setText(R.id.title, BankCategory.getOperationCategoryTitle(bankCardRecord.getOperationCategory())+
                getSetupByCode(bankCardRecord.getOperationStatus()));
                holder.setText(R.id.moneyNumber, bankCardRecord.getTradingAmount() + "");
            }
        };
        return adapter;
    }

    /**
     * Maps the status code to a bracketed label; an unknown code yields an empty string, so only
     * the category title shows. stauts must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getSetupByCode(String stauts) {
        switch (stauts) {
            case "1":
                return "[处理中]";
            case "2":
                return "[等待打款]";
            case "3":
                return "[已打款]";
            case "-1":
                return "[未通过]";
            default:
                return "";
        }
    }

    @Override
    public String getKeyEntitie() {
        return "billRecords";
    }

    @Override
    protected String getTitle() {
        return "提现记录";
    }

    @Override
    protected String showTips() {
        return "您还没有任何提现记录";
    }

    /**
     * The user id is appended as a query parameter and read afresh on each call.
     */
    @Override
    protected String getUrl() {
        return "/bankCard/listCashHistory.do?userId=" + UserHelp.getInstance().getUserId();
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected void onClickAdd(View view) {

    }

    @Override
    public void onListItemClick(BillRecord bankCardRecord, AdapterView<?> adapterView, View view, int position, long id) {
    }
}
