/*
 * Lists the wallet's transaction records. onCreateFragment binds the views, then builds the
 * adapter before starting the request, because the success callback hands its filtered list to
 * that adapter. BankCardApi fetches the records. The callback keeps all but category "6" in mData
 * and refreshes the list, or switches to the empty layout when nothing remains or the request
 * fails. mData is the one list the adapter is given, refilled on each reply.
 */
package com.syretec.didon.ui.wallect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.BillRecord;
import com.syretec.didon.enums.BankCategory;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordsFragment extends BaseFragment {

    ListView listView;
    View layoutEmpty;

    List<BillRecord> mData = new ArrayList<>();

    CommonAdapter<BillRecord> adapter;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_wallect_record, container);
        ButterKnife.bind(this, view);
        initAdapter();
        requestData();
        return view;
    }

    private void initAdapter() {
        // Each row shows the category title looked up through BankCategory, the trading date and
        // the amount.
        adapter = new CommonAdapter<BillRecord>(getActivity(), R.layout.item_list_cash_bank) {
            @Override
            public void convert(ViewHolder helper, BillRecord item) {
                helper.setText(R.id.title, BankCategory.getOperationCategoryTitle(item.getOperationCategory()));
                helper.setText(R.id.time, item.getTradingDate());
                // The amount is turned to text, parsed as a double and printed with two decimals
                // after the yen sign: an amount of 12.5 becomes "12.50" with the sign in front.
                helper.setText(R.id.moneyNumber, "\u00A5" + String.format("%.2f", Double.valueOf(item.getTradingAmount() + "")));
            }
        };
        listView.setAdapter(adapter);
    }

    private void requestData() {
        BankCardApi bankCardApi = new BankCardApi();
        // setKeyEntitie returns the callback itself, so the key billRecords is set on it before
        // getWalletRecord receives it.
        bankCardApi.getWalletRecord(new HttpCallBackBean<List<BillRecord>>() {
            @Override
            public void onSuccess(HttpResponse httpResponse, List<BillRecord> bankCardInfos, int i) {
               // A reply that comes after the view is gone is dropped: unbind cleared the views.
               if (isFinish) return;
               // An unsuccessful response or an empty list shows the empty layout, as does a
               // response in which every record has category "6".
               if(httpResponse.success&&bankCardInfos.size()>0){
                   mData.clear();
                   for(BillRecord billRecord:bankCardInfos){
                       if(!TextUtils.equals("6",billRecord.getOperationCategory())){
                           // Records replace the earlier contents of mData, and records with
                           // category "6" are left out.
                           mData.add(billRecord);
                       }
                   }
                   adapter.setData(mData);
                   adapter.notifyDataSetChanged();
                   if(mData.isEmpty()){
                       showEmptyView();
                   }
               }else{
                   showEmptyView();
               }
            }

            // On failure the empty layout is shown.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (isFinish) return;
                showEmptyView();

            }
        }.setKeyEntitie("billRecords"));
    }

    /**
     * Swaps the list for the empty layout; no code in this class makes the list visible again, so
     * the swap lasts until the view is rebuilt.
     */
    private void showEmptyView(){
        layoutEmpty.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    protected String getTitle() {
        return "交易记录";
    }
}
