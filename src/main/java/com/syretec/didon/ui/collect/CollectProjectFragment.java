/*
 * Shows the logged-in user's favourited services in a two-column pull-to-refresh grid. The base
 * class loads the entries stored under "serviceFavoritesInfos", and CollectServiceAdapter draws
 * them. Tapping an entry opens ServiceInfoDetailActivity for that service. The static isRefresh
 * flag is a one-time reload request that onResume checks and clears.
 */
package com.syretec.didon.ui.collect;

import android.view.View;
import android.widget.AdapterView;

import com.syretec.didon.R;
import com.syretec.didon.adapter.CollectServiceAdapter;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceFavoritesInfoDto;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BasePullToRefreshGridFragment;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.util.UserHelp;

public class CollectProjectFragment extends BasePullToRefreshGridFragment<ServiceFavoritesInfoDto> {
    /**
     * Shared by all instances; another screen sets it and the next onResume clears it and reloads.
     */
    public static boolean isRefresh;

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_project);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh){
            isRefresh = false;
            onRefresh();
        }

    }

    @Override
    protected String getUrl() {
        return "/serviceFavoritesInfo/listPage.do?userId=" + UserHelp.getInstance().getUserId();
    }

    @Override
    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<ServiceFavoritesInfoDto> initListViewAdapter() {
        return new CollectServiceAdapter(getActivity());
    }

    @Override
    public void onListItemClick(ServiceFavoritesInfoDto vedioBean, AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored, so the detail screen never opens without a service id.
        if (vedioBean != null) {
            // The detail screen is opened with the service id and the fixed argument "1".
            ServiceInfoDetailActivity.showServiceInfo(getActivity(), vedioBean.getServiceId(),
                    "1");
        }
    }

    @Override
    public int getNumColumns() {
        // Besides returning the column count, this sets the grid's left and right padding to the
        // x16 dimension and keeps its top and bottom padding, so the two columns are inset from
        // the screen edges.
        int paddingH = (int) getResources().getDimension(R.dimen.x16);
        listView.setPadding(paddingH, listView.getPaddingTop(), paddingH, listView.getPaddingBottom());
        return 2;
    }

    @Override
    public String getKeyEntitie() {
        return "serviceFavoritesInfos";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    /**
     * Copies the id, portrait, login name and real name from the favourite's nested user info into
     * a new NearbyUser. It assumes getUserInfo() is not null.
     */
    public NearbyUser buildNearbyUser(ServiceFavoritesInfoDto serviceInfo) {
        NearbyUser user = new NearbyUser();
        user.setUserId(serviceInfo.getUserInfo().getUserId());
        user.setPortrait(serviceInfo.getUserInfo().getPortrait());
        user.setLoginName(serviceInfo.getUserInfo().getLoginName());
        user.setRealName(serviceInfo.getUserInfo().getRealName());
        return user;
    }
}
