/*
 * Shows the amount of the OpenHongbaoList entry passed in the launching intent, with buttons to
 * close, view wallet records or share an invitation. onCreate binds the views with Butter Knife,
 * reads the hongBao extra, registers the WeChat API and then fills in the amount. OnClick is wired
 * by the generated view binder and handles the three buttons. The share dialog is built on first
 * use and reused after that.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.domain.OpenHongbaoList;
import com.syretec.didon.ui.base.BaseActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class RedPakageActivity extends BaseActivity {
    /**
     * These fields are package-private so the generated view binder can assign them.
     */
    ImageView close;
    TextView money;
    TextView wytg;
    TextView readMyRecode;
    OpenHongbaoList hongBao;
    IWXAPI wxapi = null;
    MobileUserInfo mobileUserInfo = null;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_redpakage);
        ButterKnife.bind(this);
        // The intent must carry extras with a hongBao entry of type OpenHongbaoList, because
        // initView reads it straight away.
        hongBao = (OpenHongbaoList) getIntent().getExtras().get("hongBao");
        // initWx and initView both finish before any click can arrive, so wxapi and mobileUserInfo
        // are set by the time the share dialog is built.
        initWx();
        initView();
    }

    private void initView() {
        mobileUserInfo = UserHelp.getInstance().getUserInfo();
        money.setText(hongBao.getAmount() + "");
    }


    MActionDialog dialog;

    public void initWx() {
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Appends the user id and the login name as query parameters. It reads mobileUserInfo, so it
     * only works after initView has run.
     */
    public String getShareUrl() {
        return "http://api.share.example:9000/app/share/share.html" + "?userId=" + mobileUserInfo.getUserId() + "&invitationCode=" + mobileUserInfo.getLoginName();
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.readMyRecode:
                startFragment(FragmentBuilde.WalletRecordsFragmentId);
                break;
            case R.id.wytg:
                if (dialog == null) {
                    dialog = new MActionDialog(this);
                    ViewShare viewShare = new ViewShare(this, dialog);
                    // The share title, text, link and portrait image are fixed when the dialog is
                    // first created, so later changes to the user info do not reach it.
                    viewShare.setIWXAPI(wxapi).setShareInfo("近距离帮助", "来自" + mobileUserInfo.getRealName() + "的分享", RedPakageActivity.this.getShareUrl(), mobileUserInfo.getPortrait()+ "?imageView2/1/w/100/h/100");
                    dialog.setView(viewShare);
                }
                dialog.show();
                break;
        }
    }

    @Override
    protected int getTitleView() {
        return 0;
    }
}
