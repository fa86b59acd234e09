/*
 * Runs the wallet screen: it binds its views, fills them from four independent server requests
 * (balance, wallet assets, a second user request and coupon info), and builds a one-item action
 * sheet. Every bound click goes through onViewClicked, which opens web pages with the login token,
 * other fragments, or recharge activities for a result. onActivityResult turns those results into
 * a toast and a refresh of the matching request. The balance string kept in inentBalance is later
 * copied into the bundle that routeByPaStatus hands to the withdrawal fragment. Server callbacks
 * check getView() or isFinish before touching views that may already be unbound.
 */
package com.syretec.didon.ui.wallect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.solratro.mui.tools.SharedUtil;
import com.solratro.mui.view.MActionDialog;
import com.solratro.mui.view.MCircleImg;
import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.domain.BankCard;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.UserBill;
import com.syretec.didon.domain.UserWalletInfo;
import com.syretec.didon.domain.VedioInfo;
import com.syretec.didon.http.HttpCallBack;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUser;
import com.syretec.didon.http.api.BankCardApi;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.ms.UpgradePpActivity;
import com.syretec.didon.ui.order.CouponRechargeActivity;
import com.syretec.didon.ui.order.RechargeActivity;
import com.syretec.didon.ui.web.WebActivity;
import com.syretec.didon.util.DialogUtils;
import com.syretec.didon.util.JsonUtil;
import com.syretec.didon.util.NumUtil;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewSelectItem;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragment extends BaseFragment {

    /**
     * Filled by the generated ViewBinder's bind and set to null by its unbind, which is why these
     * fields are package-private and not private.
     */
    MCircleImg mcHead;
    TextView tvName;
    ProgressBar pb;
    TextView tvCredit;
    TextView tvDigital;
    TextView tvBz;
    TextView tvBalance;
    TextView tvDesc;
    View itemWithDraw;
    View itRecharge;

    TextView tvCouponNumber;
    TextView tvValidity;

    /**
     * Compared with resultCode in onActivityResult; the other result codes there (2 and 3) are
     * written as literals.
     */
    public static final int RECHARGE_SUCCESS = 1;
    String userPaAuthStatus = null;
    private VedioInfo paVedio = null;

    /**
     * Last formatted balance from showBalance. It stays "0.0" until a balance response succeeds,
     * so a withdrawal opened earlier carries "0.0".
     */
    String inentBalance = "0.0";

    /**
     * Cached flag read from SharedUtil under the key userId + "pwd", defaulting to true when
     * nothing is stored.
     */
    boolean isHavePwd;

    @Override
    protected String getTitle() {
        return getString(R.string.title_my_wallet);
    }

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For a user id of 42 the key is "42pwd".
        isHavePwd = SharedUtil.getBoolean(getActivity(), UserHelp.getInstance().getUserId() + "pwd", true);
        View view = getView(inflater, R.layout.fragment_my_wallet, container);
        // Binding must happen before initWallet, because initWallet writes straight into tvName
        // and mcHead.
        ButterKnife.bind(this, view);
        initWallet();
        // The action sheet has to exist before the user can tap itemBalance, which calls
        // dialog.show().
        initDialog();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only read again while the cached value is false. Once it turns true,
        // initDialog replaces the dialog field with a freshly built sheet, and later resumes skip
        // the read entirely.
        if (!isHavePwd) {
            isHavePwd = SharedUtil.getBoolean(getActivity(), UserHelp.getInstance().getUserId() + "pwd", true);
            if (isHavePwd) {
                initDialog();
            }
        }
    }

    /**
     * Picks the next screen from the server's card status and hides the progress dialog on either
     * outcome. If paStatus is "1", paAuthStatus "1" plus a non-null orangeCard goes to withdrawal
     * with that card, and anything else goes to adding a PA card. If paStatus is not "1", an
     * otherCard goes to withdrawal and no card goes to adding a bank card. The "1".equals checks
     * treat missing keys and non-String values as not matching.
     */
    public void routeByPaStatus() {
        DialogUtils.getInstance().showProgressDialog(getActivity(), "正在加载");
        new BankCardApi().getPaStatus(UserHelp.getInstance().getUserId(), new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse body) {
                DialogUtils.getInstance().hideProgressDialog();
                if (body.success) {
                    // entities must be the LinkedTreeMap produced by Gson for a JSON object; any
                    // other type fails this cast.
                    LinkedTreeMap<String, Object> mMap = (LinkedTreeMap<String, Object>) body.entities;
                    if ("1".equals(mMap.get("paStatus"))) {//是橙卡用户
                        if ("1".equals(mMap.get("paAuthStatus")) && mMap.get("orangeCard") != null) {//已实名认证，并有橙卡账户
                            Bundle mBundle = new Bundle();
                            startFragment(FragmentBuilde.WithdrawalsFragmnetId, parseCardData(mMap.get("orangeCard")));
                        } else {//未实名认证橙卡
                            startFragment(FragmentBuilde.AddPABankCardFragmnetId);
                        }
                    } else {//不是橙卡用户；或者不是橙卡用户在其他地方已有绑卡信息
                        if (mMap.get("otherCard") != null) {//在其他地方已有绑卡信息
                            startFragment(FragmentBuilde.WithdrawalsFragmnetId, parseCardData(mMap.get("otherCard")));
                        } else {
                            startFragment(FragmentBuilde.AddBankCardFragmnetId);
                        }
                    }
                } else {
                    toastShow(body.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                DialogUtils.getInstance().hideProgressDialog();
                toastShow("网络不太给力，再试试吧");
            }
        });
    }

    MActionDialog dialog;

    /**
     * Builds a fresh action sheet each call with one entry that opens the transaction records
     * fragment and then dismisses the sheet.
     */
    private void initDialog() {
        dialog = new MActionDialog(getActivity());
        ViewSelectItem viewItem = new ViewSelectItem(getActivity());
        viewItem.addSheetItem("交易记录", 0xff353542, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(FragmentBuilde.WalletRecordsFragmentId);
                dialog.dismiss();
            }
        });
        viewItem.createView();
        dialog.setContentView(viewItem);
    }

    /**
     * Sets the nickname text and head image right away, then fires four requests without waiting
     * for each other, so their responses can arrive and update the views in any order.
     */
    public void initWallet() {
        UserHelp mUserHelp = UserHelp.getInstance();
        tvName.setText("昵称:    " + mUserHelp.getRealName());
        mUserHelp.showHead(getActivity(), mcHead);
        showBalance();
        getUserInfo();
        getUserBz();
        getUserCouponInfo();
    }

    /**
     * Both callbacks return early once isFinish is set, so a late response neither toasts nor
     * writes to tvBalance. On failure, UserHelp fills tvBalance instead.
     */
    public void showBalance() {
        new ApiUser().getBalance(new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                if (isFinish) return;
                toastShow("网络不太给力，再试试吧");
                UserHelp.getInstance().showUserBalance(tvBalance);
            }

            @Override
            public void onSuccess(HttpResponse body, String response, int statusCode) {
                if (isFinish) return;
                if (body.success) {
                    Map<String, Object> mMap = (Map<String, Object>) body.entities;
                    // The userBill map is serialized back to JSON and parsed again to turn the
                    // generic map into a UserBill. A missing or unparseable bill leaves the
                    // balance untouched.
                    UserBill mBill = JsonUtil.getBean(JsonUtil.toJson(mMap.get("userBill")), UserBill.class);
                    if (mBill != null) {
                        // The formatted string is stored in three places: the persisted user info,
                        // the visible text with a ￥ prefix, and inentBalance for later
                        // withdrawals.
                        String balance = NumUtil.formatNum(mBill.getBalance(), 2);
                        MobileUserInfo mInfo = UserHelp.getInstance().getUserInfo();
                        mInfo.setBalance(balance);
                        UserHelp.getInstance().setUserInfo(getActivity(), mInfo);
                        tvBalance.setText("￥" + balance);
                        inentBalance = balance;
                    }
                }
            }
        });
    }

    private void getUserBz() {
        new ApiUser().getUserBz(new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse body) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (body.success) {
                        JSONObject entities = object.optJSONObject("entities");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                toastShow("网络不太给力，再试试吧");
            }
        });
    }

    /**
     * The raw response is parsed again with org.json because the wallet info sits as a JSON string
     * under entities.info. Views are only updated while getView() is non-null, so a response after
     * onDestroyView is ignored. Failures are silent.
     */
    private void getUserInfo() {
        new ApiUser().getUserInfo(new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, HttpResponse body) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (body.success) {
                        UserWalletInfo info = JsonUtil.getBean(object.optJSONObject("entities").optString("info"), UserWalletInfo.class);
                        if (getView() != null) {
                            initView(info);
                        }
                    } else {
                        toastShow(body.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    /**
     * optDouble and optString do not throw on a missing key, so only a response that is not valid
     * JSON reaches the catch block. Failures are silent.
     */
    private void getUserCouponInfo() {
        new ApiUser().getUserCouponInfo(new HttpCallBackBean<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

            }

            @Override
            public void onSuccess(HttpResponse body, String response, int statusCode) {
                if (body.success) {
                    try {
                        JSONObject object = new JSONObject(response);
                        double money = object.optDouble("couponNum");
                        String time = object.optString("deadLine");
                        if (getView() != null) {
                            showCouponInfo(money, time);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.setKeyEntitie("info"));
    }

    private void showCouponInfo(double couponNum, String deadLine) {
        // The amount is passed as a double format argument to the R.string.price format string.
        tvCouponNumber.setText(getString(R.string.price, couponNum));
        tvValidity.setText("有效期：" + deadLine);
    }

    /**
     * The progress bar runs from 0 to the next level's point count, and digital assets are
     * truncated toward zero for both progress and the remaining count. For example, nextPoint 500
     * and digital assets 320.7 give progress 320 and a remaining 179.3, shown as +179.
     */
    private void initView(UserWalletInfo info) {
        tvCredit.setText(info.getCreditAssets() + "");
        tvDigital.setText(info.getDigitalAssets() + "");
        tvBz.setText(info.getStockAssets() + "");
        pb.setMax(info.getNextPoint());
        pb.setProgress((int) info.getDigitalAssets());

        double nextCount = info.getNextPoint() - info.getDigitalAssets();
        int nextPointCount = (int) nextCount;//升级还需数字资产

        // The "+" splits the text, so the rank and label are drawn at 12dp and the number after
        // "+" at 20dp.
        setDifferentSizeText(tvDesc, info.getNowRankName() + "，升级还需数字资产 +" + nextPointCount, "+", 12, 20);
    }

    /**
     * Builds the withdrawal bundle from a Gson map. Each card field is cast to String, so a
     * missing key gives null, while a non-String value fails the cast. The balance string goes in
     * under "inentBalance".
     */
    private Bundle parseCardData(Object o) {
        Map<String, Object> mMap = (Map<String, Object>) o;
        Bundle mBundle = new Bundle();
        BankCard mCard = new BankCard();
        mCard.setCardCategory((String) mMap.get("cardCategory"));
        mCard.setCardNumber((String) mMap.get("cardNumber"));
        mCard.setCardId((String) mMap.get("cardId"));
        mBundle.putSerializable("card", mCard);
        mBundle.putSerializable("inentBalance", inentBalance);
        return mBundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. Result 1 refreshes the balance, 2 refreshes
        // coupons with a toast, and 3 offers the VIP upgrade and refreshes coupons. The three
        // codes are distinct, so at most one branch runs.
        if (resultCode == RECHARGE_SUCCESS) {
            toastShow("充值成功");
            showBalance();
        }
        if (resultCode == 2) {
            toastShow("民生商品抵用券充值成功");
            getUserCouponInfo();
        }

        if (resultCode == 3) {
            showUpgradeVipDialog();
            getUserCouponInfo();
        }

    }

    /**
     * Sizes the text on either side of the first occurrence of dFlag, with sizes in dp because the
     * span's dip flag is true. Only the single character at start is skipped, so a longer flag
     * leaves its remaining characters in the second span. For example, in "Gold +120" the "+" is
     * at index 5, so "Gold " gets oneSp and "120" gets tSp. If the flag is missing, the text is
     * set with no spans.
     */
    public void setDifferentSizeText(TextView textView, String htmlStr, String dFlag, int oneSp, int tSp) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlStr);
        int start = htmlStr.indexOf(dFlag);
        if (start != -1) {
            ssb.setSpan(new AbsoluteSizeSpan(oneSp, true), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(tSp, true), start + 1, htmlStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so any later callback must check getView() or
        // isFinish before touching them.
        ButterKnife.unbind(this);
    }

    /**
     * Confirming opens the upgrade activity. Cancelling shows a notice about where to upgrade
     * later, and its button handler does nothing beyond closing.
     */
    private void showUpgradeVipDialog() {
        DialogUtils.getInstance().couponRechargeDialog(getActivity(), new DialogUtils.PromptDialogListener() {
            @Override
            public void confirmListener(View v) {
                UpgradePpActivity.start(getContext());
            }

            @Override
            public void cancelListener(View v) {
                new MDiaolog(getActivity())
                        .setTitle("提示")
                        .setContent("稍后您可在首页头像--左侧弹出框--右上角“升级品牌VIP”入口中进行免费升级")
                        .setBtnOk("确定")
                        .setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isOk) {

                            }
                        }).show();
            }
        });
    }

    MActionDialog wDialog;

    /**
     * Single click handler for every listener attached by the ViewBinder, dispatching on view id.
     * The three web entries pass the login token as a query parameter on the page URL. Request
     * codes 0 and 1 are passed on, but onActivityResult routes by result code alone.
     */
    public void onViewClicked(View view) {
        MobileUserInfo mInfo = UserHelp.getInstance().getUserInfo();
        switch (view.getId()) {
            case R.id.mcHead:
                startFragment(FragmentBuilde.WalletUserInfoFragmentId);
                break;
            case R.id.itemCredit:
                Intent credit=new Intent(getContext(), WebActivity.class);
                credit.putExtra("url","https://h5.wallet.example/credit_assets_withdraw?token="+mInfo.getLoginToken());
                credit.putExtra("title","信用资产");
                startActivity(credit);
                break;
            case R.id.itemDigital:
                Intent capital =new Intent(getContext(), WebActivity.class);
                capital.putExtra("url","https://h5.wallet.example/jinbang_assets_home?token="+mInfo.getLoginToken());
                capital.putExtra("title","近帮资产");
                startActivity(capital);
                break;
            case R.id.itemBz:
                Intent stock =new Intent(getContext(), WebActivity.class);
                stock.putExtra("url","https://h5.wallet.example/jinbang_stock_home?token="+mInfo.getLoginToken());
                stock.putExtra("title","近帮帮证");
                startActivity(stock);
                break;
            case R.id.itemBalance:
                // Relies on initDialog having built dialog in onCreateFragment.
                dialog.show();
                break;
            case R.id.itemWithDraw:
                routeByPaStatus();
                break;
            case R.id.itemRecharge:
                startActivityForResult(RechargeActivity.class, 0);
                break;
            case R.id.btnRechargeCoupon:
                startActivityForResult(CouponRechargeActivity.class, 1);
                break;
            case R.id.btnCouponUses:
                startFragment(FragmentBuilde.CouponUsageRecordsFragmentId);
                break;
        }
    }
}
