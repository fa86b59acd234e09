/*
 * Provides a bank picker list for a dialog. setDatas(List<BankCard>) maps each card to its
 * category text and keeps the card list, so OK can return the card at the chosen position. index
 * and selectedText are reset whenever data is set, then updated by the picker's endSelect
 * callback. Cancel and OK both dismiss selectDialog, which only the dialog constructor sets.
 */
package com.syretec.didon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.ScrollerNumberPicker;
import com.syretec.didon.R;
import com.syretec.didon.domain.BankCard;

import java.util.ArrayList;
import java.util.List;

public class SelectBankCompanyView extends FrameLayout implements View.OnClickListener {

    MActionDialog selectDialog;
    OnSelectListener mOnSelectListener;
    private ScrollerNumberPicker scrollerNumberPicker;
    /**
     * Starts out empty so initView can hand the picker a list before any data is supplied.
     */
    ArrayList<String> datas = new ArrayList<>();
    int index;
    String selectedText;
    List<BankCard> bankCardList;

    public SelectBankCompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SelectBankCompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectBankCompanyView(Context context, MActionDialog mActionDialog) {
        super(context);
        this.selectDialog = mActionDialog;
        initView();
    }

    public void setDatas(ArrayList<String> datas) {
        // A null string list is ignored and the previous entries stay.
        if (datas == null) {
            return;
        }
        this.datas = datas;
        scrollerNumberPicker.setData(datas);
        // index follows the entry the picker selects for a new list (index 1 with more than one
        // entry, else 0) until the picker reports a selection.
        index = datas.size() > 1 ? 1 : 0;
        // The text is read back from the picker right after the new data is set.
        selectedText = scrollerNumberPicker.getSelectedText();
    }

    public void setDatas(List<BankCard> bankCardList) {
        this.bankCardList = bankCardList;
        ArrayList<String> datas = new ArrayList<>();
        // A null card list yields an empty list, which clears the picker; the stored card list
        // becomes null, so OK then passes a null card.
        if (bankCardList != null) {
            for (BankCard bankCard : bankCardList) {
                datas.add(bankCard.getCardCategory());
            }
        }

        setDatas(datas);
    }

    public ArrayList<String> getData() {
        return datas;
    }

    void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_bank_company, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ok).setOnClickListener(this);
        addView(view);
        scrollerNumberPicker = (ScrollerNumberPicker) view.findViewById(R.id.scrollerNumberPicker);
        scrollerNumberPicker.setData(datas);
        scrollerNumberPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Records the position and text when scrolling stops; the OK click reads them
                // later.
                index = id;
                selectedText = text;
            }

            @Override
            public void selecting(int id, String text) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                selectDialog.dismiss();
                break;
            case R.id.ok:
                if (mOnSelectListener != null) {
                    BankCard bankCard=null;
                    // The card is looked up only when a card list exists and the index is in
                    // range: e.g. with 3 cards and index 1 the second card is passed, otherwise
                    // null.
                    if(bankCardList!=null&&index<bankCardList.size()){
                        bankCard=bankCardList.get(index);
                    }
                    mOnSelectListener.onSelect(index, selectedText,bankCard);
                }
                // The dialog is dismissed even when no listener is set.
                selectDialog.dismiss();
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        public void onSelect(int id, String text,BankCard bankCard);
    }
}
