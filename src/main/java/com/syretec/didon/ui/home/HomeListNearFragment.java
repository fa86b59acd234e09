/*
 * Shows a list of nearby users from a server query built from the selected category names, the
 * current user id, a sex filter and the last known coordinates; loading, the list and refreshing
 * are handled by the BaseOrderListFragment superclass. The sex filter is read from shared
 * preferences when the view is set up and rewritten when a sort event arrives. Category, city and
 * sort events received over the EventBus each trigger a refresh, as does returning to the screen
 * while the static isRefresh flag is set. Tapping a row opens the detail screen for that user's
 * service.
 */
package com.syretec.didon.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solratro.mui.tools.SharedUtil;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.HomeServiceAdapter;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.domain.envent.CategoryEvent;
import com.syretec.didon.domain.envent.SelectCitySearchListEvent;
import com.syretec.didon.domain.envent.SortServiceEvent;
import com.syretec.didon.map.LocationTask;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.FragmentBuilde;
import com.syretec.didon.ui.order.BaseOrderListFragment;
import com.syretec.didon.util.UserHelp;

import io.rong.eventbus.EventBus;

/**
 * 附近页面
 */
public class HomeListNearFragment extends
        BaseOrderListFragment<NearbyUser> {

    /**
     * Static, so one value is shared by every instance and read by getUrl; initView overwrites it
     * from preferences, so a value set before the view is built is replaced.
     */
    public static String sex = "";
    /**
     * Set elsewhere to ask for one reload; onResume clears it before refreshing, so one request
     * causes only one reload.
     */
    public static boolean isRefresh = false;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        swipeRefreshLayout.setPadding(0, 0, 0, 0);
        // Clears the superclass load-more flag for this list.
        isLoadMore = false;
        sex = SharedUtil.getString(getActivity(), "sex");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isRefresh == true){
            isRefresh = false;
            refreshing();
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_collect_bb);
    }

    @Override
    protected String getUrl() {
        // Rebuilt on every call, so each refresh picks up the current category names, sex filter
        // and coordinates held in static fields at that moment.
        return "http://203.0.113.10:20000/userLocation/findNearby?"
                + "categoryNames=" + ServiceTagSelectActivity.categoryNames
                + "&userId=" + UserHelp.getInstance().getUserId()
                + "&sex=" + sex
                + "&lng=" + LocationTask.longitude
                + "&lat=" + LocationTask.latitude;
    }

    @Override
    public String getKeyEntitie() {
        return "nearbyUsers";
    }

    @Override
    protected boolean isShowAddBtn() {
        return false;
    }

    @Override
    protected String showTips() {
        return "没有搜索到附近的人";
    }

    @Override
    protected int getTitleView() {
        return 0;
    }

    @Override
    public void onListItemClick(NearbyUser t,
                                AdapterView<?> parent, View view, int position, long id) {
        ServiceInfo serviceInfo = t.getServiceInfo();
        // Only the service id of the tapped row's ServiceInfo is passed on, together with the
        // fixed argument "1".
        ServiceInfoDetailActivity.showServiceInfo(getActivity(),serviceInfo.getServiceId(),"1");
    }

    @Override
    protected void onClickAdd(View v) {
        startFragment(FragmentBuilde.EditServiceFragmentId);
    }

    @Override
    protected CommonAdapter<NearbyUser> initListViewAdapter() {
        return new HomeServiceAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Guarded because onCreateView can run more than once for one fragment instance, and
        // EventBus does not accept the same subscriber registered twice; unregistering happens in
        // onDestroy, so events keep arriving while only the view is gone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CategoryEvent event) {
        refreshing();
    }

    public void onEventMainThread(SelectCitySearchListEvent event) {
        refreshing();
    }

    public void onEventMainThread(SortServiceEvent event) {
        // The new filter goes into the static field for the next URL and into preferences, so
        // initView restores it in a later session.
        sex = event.getSex();
        SharedUtil.putString(getActivity(),"sex", sex);
        refreshing();
    }
}
