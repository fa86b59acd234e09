/*
 * Shows the logged-in user's favourited helpers in a pull-to-refresh list. The base class fetches
 * from the favourites endpoint for the current user id and reads the array stored under
 * "mobileUserInfos". Each row shows the helper's portrait, name, service and order counts, and an
 * identity-check icon. Tapping a row opens the user-info fragment for that helper. Another screen
 * can set the static isRefresh flag to request one reload, which runs on the next onResume.
 */
package com.syretec.didon.ui.collect;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ViewHolder;
import com.syretec.didon.domain.MobileUserInfo;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;

public class CollectBangBangFragment extends BasePullToRefreshFragment<MobileUserInfo> {

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    /**
     * Static, so one flag is shared by every instance; it is set from outside and used up in
     * onResume.
     */
    public static boolean isRefresh;

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh){
            // The flag is cleared before onRefresh runs, so one request causes exactly one reload
            // even if onResume runs again later.
            isRefresh = false;
            onRefresh();
        }

    }

    @Override
    protected String getUrl() {
        // The user id is read from UserHelp each time the URL is built, so the query always
        // follows whoever is logged in at that moment.
        return "/userFavourite/listPageForFavourite.do?userId=" + UserHelp.getInstance().getUserId();
    }

    @Override
    public void onListItemClick(MobileUserInfo mobileUserInfo, AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The user-info fragment finds the helper's id under the "userId" key.
        bundle.putString("userId", mobileUserInfo.getUserId());
        startFragment(FragmentBuilde.UserInfoFragmentId, bundle);
    }

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<MobileUserInfo> initListViewAdapter() {
        return new CommonAdapter<MobileUserInfo>(getContext(), R.layout.item_collect_bangbang) {

            @Override
            public void convert(ViewHolder holder, MobileUserInfo mobileUserInfo) {
                holder.setImageUrl(mContext, R.id.mcHead, mobileUserInfo.getPortrait());
                holder.setText(R.id.tvName, mobileUserInfo.getRealName());
                ((TextView) holder.getView(R.id.tvName)).setEnabled(mobileUserInfo.isMan());
                // A null serviceInfoList counts as 0 services. For example, 3 services and an
                // acceptNum of 5 produce "服务项目3/接单次数5".
                holder.setText(R.id.tvCiShu, String.format("服务项目%d/接单次数%d", mobileUserInfo.serviceInfoList == null ? 0 : mobileUserInfo.serviceInfoList.size(), mobileUserInfo.acceptNum));
                TextView name = holder.getView(R.id.tvShiMing);
                // Only an auth status of "2" gets the lb_smrz icon; any other value, including
                // null, gets lb_smrz_h. Calling equals on the literal means a null status cannot
                // throw.
                if ("2".equals(mobileUserInfo.getAuthStatus())){
                    Drawable drawable= CollectBangBangFragment.this.getResources().getDrawable(R.drawable.lb_smrz);
                    // setCompoundDrawables draws using the bounds already set on the drawable, so
                    // without this call the icon would have no size and would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    name.setCompoundDrawables(drawable, null, null, null);
                }else {
                    Drawable drawable= CollectBangBangFragment.this.getResources().getDrawable(R.drawable.lb_smrz_h);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    name.setCompoundDrawables(drawable, null, null, null);
                }
            }
        };
    }

    @Override
    public String getKeyEntitie() {
        // The base class looks up the list under this key in the server response.
        return "mobileUserInfos";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected String showTips() {
        // This tip is shown when the user has no favourited helpers.
        return "未收藏任何帮帮";
    }
}
