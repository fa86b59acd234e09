/*
 * Builds the settings screen. It shows the app version and the current cache size, and routes each
 * item click through onClick by view id. Items open the about page, the agreement, the
 * order-taking screen, notice settings or a customer-service chat. Clearing the cache asks for
 * confirmation first. Logout signs off analytics and the stored user before restarting at login.
 */
package com.syretec.didon.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.login.LoginActivity;
import com.syretec.didon.ui.order.JieDanActivity;
import com.syretec.didon.util.FileManagers;
import com.syretec.didon.util.UserHelp;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

public class SettingFragment extends BaseFragment {

    LinearLayout itemProblem;
    LinearLayout itemJieDan;
    LinearLayout itemNotice;
    LinearLayout itemAdvice;
    LinearLayout itemAbout;
    LinearLayout itemContract;
    TextView tvVersion;
    LinearLayout itemUpdate;
    LinearLayout itemClearCache;
    TextView tvCache;
    Button btnLogout;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView(inflater, R.layout.fragment_setting, container);
        // The inflated view is the source for binding, and binding has to happen before tvVersion
        // and tvCache are used below.
        ButterKnife.bind(this, view);
        // Example: version name "1.2" shows "v1.2". A failed lookup shows just "v".
        tvVersion.setText("v" + getVersionName());
        tvCache.setText(FileManagers.getAllCache(getActivity()));
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields, matching the bind in onCreateFragment.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks before the item dispatch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemAbout:
                startFragment(FragmentBuilde.AboutJinBangFragmentId);
                break;
            case R.id.itemContract:
                startActivity(ServiceAgreementWebActivity.class);
                break;
            case R.id.itemJieDan:
                startActivity(JieDanActivity.class);
                break;
            case R.id.itemNotice:
                startFragment(FragmentBuilde.SettingNoticeFragmentId);
                break;
            case R.id.itemAdvice:
                // Fills the customer-service session with the logged-in user's id, login name and
                // real name.
                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                        .userId(UserHelp.getInstance().getUserId())
                        .loginName(UserHelp.getInstance().getLoginName())
                        .nickName(UserHelp.getInstance().getRealName())
                        .build();
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU147057337371812", "在线客服", csInfo);
                break;
            case R.id.itemProblem:
                toastShow("常见问题模块待完善");
                break;
            case R.id.itemClearCache:
                new MDiaolog(getActivity()).setTitle("清除缓存").setContent("确定清除缓存？")
                        .setBtnOk("确定").setBtnCancel("取消")
                        .setBtnOnListener(new MDiaolog.DialogOnListener() {
                            @Override
                            public void onClickListener(boolean isOk) {
                                // Only the confirm button clears the cache, and the size label is
                                // read again afterwards so it shows the new total.
                                if (isOk) {
                                    FileManagers.cleanAllCache(getActivity());
                                    toastShow("缓存已清除");
                                    tvCache.setText(FileManagers.getAllCache(getActivity()));
                                }
                            }
                        }).show();
                break;
            case R.id.btnLogout:
                // Order matters here: analytics sign-off and the local logout run first, then the
                // login screen starts with CLEAR_TASK and NEW_TASK so the old back stack is
                // dropped, and finally this screen finishes.
                MobclickAgent.onProfileSignOff();
                UserHelp.getInstance().loginOut(getActivity());
                startActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                break;
            // itemUpdate clicks arrive here and do nothing.
            default:
                break;

        }
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        // Stays empty if the package lookup throws, so the caller shows only the "v" prefix.
        String versionName = "";
        try {
            // ---get the package info---
            String pkName = getActivity().getPackageName();
            versionName = getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
