/*
 * Shows a screen whose single button opens a share dialog for passing on an invitation link
 * through WeChat. The WeChat API handle is set up while the view is built. The dialog is created
 * on the first click of R.id.wytg and then reused, so its title, link and thumbnail come from the
 * user info read when the fragment object was constructed.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solratro.mui.view.MActionDialog;
import com.syretec.didon.R;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.util.UserHelp;
import com.syretec.didon.view.ViewShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 如何推广
 */
public class SpreadFragment extends BaseFragment {

    MActionDialog dialog;

    IWXAPI wxapi = null;

    /**
     * Fetched once from UserHelp when the fragment object is constructed, not when its view is
     * created.
     */
    MobileUserInfo mobileUserInfo = UserHelp.getInstance().getUserInfo();

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = getView(inflater, R.layout.fragment_spread, container);
        initWx();
        view.findViewById(R.id.wytg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share content is filled in only here, so later clicks show the same dialog
                // without rebuilding it.
                if (dialog == null) {
                    dialog = new MActionDialog(getActivity());
                    ViewShare viewfiexd = new ViewShare(getActivity(), dialog);
                    viewfiexd.setIWXAPI(wxapi).setShareInfo("近距离帮助", "来自" + mobileUserInfo.getRealName() + "的分享", getShareUrl(), mobileUserInfo.getPortrait() + "?imageView2/1/w/100/h/100");
                    dialog.setView(viewfiexd);
                }
                dialog.show();
            }
        });
        return view;
    }

    public void initWx() {
        wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }

    public String getShareUrl(){
        return "http://api.share.example:9000/app/share/share.html?userId=" + mobileUserInfo.getUserId() + "&invitationCode=" + mobileUserInfo.getLoginName();
    }

    @Override
    protected String getTitle() {
        return "如何推广";
    }
}
