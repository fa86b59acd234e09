/*
 * Lists the services published by one user, with the user taken from the hosting activity's
 * intent. It plugs into the pull-to-refresh list base by supplying the title, the request path,
 * the adapter, the empty-list tip and the entity key. A row tap opens the service detail screen.
 * The edit and delete buttons reach onClick.
 */
package com.syretec.didon.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.ServiceAdapter;
import com.syretec.didon.domain.BeanUser;
import com.syretec.didon.domain.ServiceInfo;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BasePullToRefreshFragment;
import com.syretec.didon.ui.base.FragmentBuilde;

public class ServiceFragment extends
        BasePullToRefreshFragment<ServiceInfo> {

    BeanUser user;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Requires a bundle under "data" holding a BeanUser. user is set before super.onCreateView
        // runs, and getTitle and getUrl dereference it.
        Bundle extra = getActivity().getIntent().getBundleExtra("data");
        user = (BeanUser) extra.getSerializable("data");
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    protected String getTitle() {
        return user.getUserName() + "的服务";
    }

    protected String getUrl() {
        // Example: for user id 42 the path becomes
        // "/serviceInfo/listServiceByPublisherId.do?publisherId=42".
        return "/serviceInfo/listServiceByPublisherId.do?publisherId="
                + user.getUserId();
    }

    public void onListItemClick(ServiceInfo data, AdapterView<?> parent,
                                View view, int position, long id) {
        ServiceInfoDetailActivity.showServiceInfo(this.getActivity(),data.getServiceId(),"1");
    }

    protected void onClickAdd(View view) {
        startFragment(FragmentBuilde.SendServiceTagId);
    }

    protected boolean isShowAddBtn() {
        return false;
    }

    protected CommonAdapter<ServiceInfo> initListViewAdapter() {
        return new ServiceAdapter(getActivity());
    }

    /**
     * The footer is shown while more rows load. page is advanced before loadData, so the
     * request uses the new value.
     */
    protected void loadMore() {
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        page++;
        loadData();
    }

    protected String showTips() {
        return "TA还没有创建任何服务";
    }

    public String getKeyEntitie() {
        return "serviceInfos";
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.etService:
                // The edit button's tag carries the ServiceInfo of its row.
                ServiceInfo serviceInfo = (ServiceInfo) v.getTag();
                go2EditService(serviceInfo);
                break;
            case R.id.delect:
                new MDiaolog(getActivity()).setTitle("提示")
                        .setContent("删除后 无法恢复,是否确定删除？").setBtnOk("确定")
                        .setBtnCancel("取消")
                        .setBtnOnListener(new MDiaolog.DialogOnListener() {

                            @Override
                            public void onClickListener(boolean isOk) {
                            }
                        }).show();
                break;
        }
    }

    private void go2EditService(ServiceInfo serviceInfo) {
        Bundle bundle = new Bundle();
        // The edit fragment receives the service under the key "data".
        bundle.putSerializable("data", serviceInfo);
        startFragment(FragmentBuilde.EditServiceFragmentId, bundle);
    }
}
