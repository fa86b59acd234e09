/*
 * Runs the withdrawal screen, where the user picks a bound bank card, enters an amount and
 * confirms with a payment password before the cash request is sent. onCreateFragment binds the
 * views, installs the amount input rules, builds two dialogs (one hosting PayPasswordView, one
 * hosting SelectBankCompanyView) and loads the card data. Control then runs from onClick to
 * doCash, which validates the input and opens the password dialog. From there it goes to
 * inputFinish, called once the password is entered, and then to tixian, which sends the request
 * and reacts to the server's result code. The shared bankCard field is set by showSelectCard, from
 * the intent or the selector, and doCash and tixian both depend on it.
 */
package com.syretec.didon.ui.wallect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MDiaolog;
import com.solratro.paykey.widget.OnPasswordInputFinish;
import com.syretec.didon.R;
import com.syretec.didon.domain.BankCard;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.web.WithdrawalsWebActivity;
import com.syretec.didon.util.ClickUtils;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.EditInputFilter;
import com.syretec.didon.view.PayPasswordView;
import com.syretec.didon.view.SelectBankCompanyView;
import com.qiniu.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class WithdrawalsFragmnet extends BaseFragment implements OnPasswordInputFinish {

    EditText moneyNumber;
    Button btnOk;
    TextView bankCompany;
    LinearLayout itemBankCard;
    TextView tips;
    TextView loginPaBank;
    TextView registerPaBank;

    /**
     * Hosts the password entry view; doCash shows it and inputFinish dismisses it.
     */
    MActionDialog payDialog;

    BankCardApi bankCardApi;
    /**
     * Card the withdrawal goes to; it stays null until showSelectCard receives a non-null card,
     * and doCash refuses to continue while it is null.
     */
    BankCard bankCard;
    /**
     * Balance text passed in the intent bundle, used only to build the tip line in showSelectCard.
     */
    String inentBalance;
    /**
     * Hosts the card selector; showSelectBank shows it only when two or more cards are loaded.
     */
    MActionDialog selectDialog;
    SelectBankCompanyView selectBankCompanyView;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_withdrawals, container);
        setRightTitle("明细");

        ButterKnife.bind(this, view);
        initEditText();
        InputFilter[] filters = {new EditInputFilter()};
        moneyNumber.setFilters(filters);

        bankCardApi = new BankCardApi();
        payDialog = new MActionDialog(getActivity());
        PayPasswordView payPasswordView = new PayPasswordView(getActivity());
        payPasswordView.setOnFinishInput(this);
        payPasswordView.setDialog(payDialog);
        payDialog.setView(payPasswordView);
        selectDialog = new MActionDialog(getActivity());
        selectBankCompanyView = new SelectBankCompanyView(getActivity(), selectDialog);
        // Picking a card from the list replaces the current selection and redraws the card label
        // and tip.
        selectBankCompanyView.setOnSelectListener(new SelectBankCompanyView.OnSelectListener() {
            @Override
            public void onSelect(int postion, String bankName, BankCard bankCard) {
                showSelectCard(bankCard);
            }
        });

        // 加载银行卡数据
        getBankData();

        selectDialog.setView(selectBankCompanyView);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife绑定的生命周期与view相绑定
        ButterKnife.unbind(this);
    }

    @Override
    protected String getTitle() {
        return "提现";
    }


    /**
     * One handler for the four clicks wired by the ViewBinder plus the action bar's right text;
     * super.onClick runs first for any base-class handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // isFastClick adds a second guard against repeat taps on top of the binder's
            // debouncing; doCash runs only when it returns false.
            case R.id.btnOk:
                // 提现
                if (!ClickUtils.isFastClick())
                    doCash();
                break;
            // Both bank links open WithdrawalsWebActivity and pass the page address and screen
            // title as the url and title extras.
            case R.id.loginPaBank:
                Intent intent = new Intent(getActivity(), WithdrawalsWebActivity.class);
                intent.putExtra("url", "https://cz.pingan.com.cn/ibd/page/web_for_h5/default_h5/index.html?origin=transfer#transfer/transfer/index");
                intent.putExtra("title", "平安橙子");
                startActivity(intent);
                break;
            case R.id.registerPaBank:
                Intent intent1 = new Intent(getActivity(), WithdrawalsWebActivity.class);
                intent1.putExtra("url", "https://cz.pingan.com.cn/ibd/page/web_for_h5/default_h5/index.html?source=m_jb_daifa1610001&um=2601&umType=3&showTitle=1#signup/index/input");
                intent1.putExtra("title", "开通平安银行互联网账户");
                startActivity(intent1);
                break;
            // The action bar's right text opens the withdrawal record list.
            case R.id.actionBarRightTv:
                startFragment(FragmentBuilde.WithdrawalsRecordFragmentId);
                break;
            case R.id.itemBankCard:
                showSelectBank();
                break;
            default:
                break;
        }
    }


    /**
     * Opening the selector needs at least two loaded cards. With none (a null or empty list) or
     * with only one, the user just gets a toast, since there is nothing to switch to.
     */
    private void showSelectBank() {
        if (selectBankCompanyView.getData() == null || selectBankCompanyView.getData().size() == 0) {
            toastShow("您当前尚未有绑定银行卡");
            return;
        }
        if (selectBankCompanyView.getData().size() == 1) {
            toastShow("您当前只绑定了一张银行卡");
            return;
        }
        selectDialog.show();
    }

    /**
     * Validates before asking for the password: a selected card, non-empty input, and an amount
     * above zero (for example, '0.00' parses to 0 and is rejected). If all checks pass, payDialog
     * is shown; the request itself waits for inputFinish.
     */
    private void doCash() {
        if (bankCard == null) {
            toastShow("绑定银行卡后才可以提现");
            return;
        }
        String money = moneyNumber.getText().toString();
        if (TextUtils.isEmpty(money)) {
            toastShow("请输入提现金额");
            return;
        }
        if (Double.parseDouble(money) <= 0) {
            toastShow("提现金额不正确");
            return;
        }

        payDialog.show();
    }

    /**
     * Sends the withdrawal for the current user and bankCard with the password, under a progress
     * dialog. Each callback returns at once when isFinish is already set; otherwise it hides the
     * dialog before reacting.
     */
    private void tixian(String money, String payPassword) {
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在提现中");
        bankCardApi.cash(UserHelp.getInstance().getUserId(), bankCard.getCardId(), money,
                payPassword, new HttpCallBack() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (isFinish)
                            return;
                        DialogUtils.getInstance().hideProgressDialog();
                        toastShow("提现失败:" + responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] cobsoleHeaders, String responseString, HttpResponse entity) {
                        if (isFinish)
                            return;
                        DialogUtils.getInstance().hideProgressDialog();
                        if (entity != null) {

                            // On success the server message is shown and the screen closes.
                            if (entity.success) {
                                toastShow(entity.msg);
                                finish();
                            } else {
                                // On failure, the outcome code is read from the recordId field
                                // inside the response's entities JSON, and it picks the reaction.
                                // Codes -1 and -3 offer to open the real-name verification screen,
                                // -2 shows the message with a single button, and any other code
                                // shows the message and closes the screen.
                                int code = JsonUtil.getInt(JsonUtil.getString(responseString, "entities"), "recordId");
                                if (code == -1) { // 未认证
                                    new MDiaolog(getActivity()).setTitle("提示").
                                            setContent(entity.msg).setBtnOk("前往认证").setBtnCancel("取消").
                                            setBtnOnListener(new MDiaolog.DialogOnListener() {
                                                @Override
                                                public void onClickListener(boolean isOk) {
                                                    if (isOk) { // 认证
                                                        startFragment(FragmentBuilde.UserRealFragmentId);
                                                    }
                                                }
                                            }).show();

                                } else if (code == -2) {
                                    new MDiaolog(getActivity()).setTitle("提示").
                                            setContent(entity.msg).setBtnOk("确定").show();

                                } else if (code == -3) { // 重新认证
                                    new MDiaolog(getActivity()).setTitle("提示").
                                            setContent(entity.msg).setBtnOk("重新认证").setBtnCancel("取消").
                                            setBtnOnListener(new MDiaolog.DialogOnListener() {
                                                @Override
                                                public void onClickListener(boolean isOk) {
                                                    if (isOk) {
                                                        startFragment(FragmentBuilde.UserRealFragmentId);
                                                    }
                                                }
                                            }).show();
                                } else {
                                    toastShow(entity.msg);
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the card passed through the intent's 'data' bundle at once, then fetches all bound
     * cards for the selector. inentBalance is read before showSelectCard because the tip line is
     * built from it. The fetched list is kept only when the server reports success and the
     * fragment is not finished.
     */
    public void getBankData() {
        Bundle bundle = getActivity().getIntent().getBundleExtra("data");
        BankCard bankCard = (BankCard) bundle.getSerializable("card");
        inentBalance = bundle.getString("inentBalance");
        showSelectCard(bankCard);
        bankCardApi.bankCardList(UserHelp.getInstance().getUserId(), new HttpCallBackBean<List<BankCard>>() {
            @Override
            public void onSuccess(HttpResponse response, List<BankCard> cards, int statusCode) {
                if (!isFinish && response.success)
                    selectBankCompanyView.setDatas(cards);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isFinish)
                    toastShow("银行卡列表加载失败");
            }
        });
    }

    /**
     * 显示选中的卡
     */
    private void showSelectCard(BankCard bankCard) {
        // A null card leaves the previous selection and its texts unchanged.
        if (bankCard == null) {
            return;
        }
        this.bankCard = bankCard;
        // The label is the card category alone when there is no card number; otherwise, for
        // example, category 'X' with number '1234' reads 'X(1234)'.
        if (StringUtils.isNullOrEmpty(bankCard.getCardNumber()))
            bankCompany.setText(bankCard.getCardCategory());
        else
            bankCompany.setText(bankCard.getCardCategory() + "(" + bankCard.getCardNumber() + ")");

        tips.setText(String.format("当前可提现额度￥" + this.inentBalance + "，每日限额3000元", bankCard.getLimitAmount()));
    }


    /**
     * Called when the password is complete. It closes the password dialog and sends the amount
     * read from moneyNumber at this moment, rather than a value stored by doCash.
     */
    @Override
    public void inputFinish(String password) {
        payDialog.dismiss();
        DialogUtils.getInstance().showProgressDialog(getActivity());
        tixian(moneyNumber.getText().toString(), password);
    }

    /**
     * Keeps the amount a well-formed money value as the user types. Each setText inside
     * onTextChanged calls this listener again; the corrected text passes every check, so the
     * repeat call changes nothing.
     */
    private void initEditText() {
        moneyNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        moneyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Digits past the second decimal place are cut off. For '12.345' the point is at
                // index 2 and the length is 6; since 6-1-2 = 3 > 2, the text becomes '12.34' and
                // the cursor moves to the end. The checks below use this shortened s.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyNumber.setText(s);
                        moneyNumber.setSelection(s.length());
                    }
                }
                // A lone point becomes '0.' with the cursor placed after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    moneyNumber.setText(s);
                    moneyNumber.setSelection(2);
                }

                // A leading zero may only be followed by a point: '05' is reset to '0', while
                // '0.5' is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyNumber.setText(s.subSequence(0, 1));
                        moneyNumber.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
