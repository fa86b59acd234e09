/*
 * Lists nearby users for a channel around a coordinate and opens a user's service detail on tap.
 * onCreateFragment loads around the app-wide stored position. The title-bar button opens a city
 * picker, whose result is geocoded asynchronously, and onGeocodeSearched reloads with the first
 * match's coordinates. Each successful load replaces the shared data list and builds a fresh
 * adapter over it. The empty-state layout shows when the server returns nothing.
 */
package com.syretec.didon.ui.ms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.syretec.didon.R;
import com.syretec.didon.adapter.CommonAdapter;
import com.syretec.didon.adapter.HomeServiceAdapter;
import com.syretec.didon.app.App;
import com.syretec.didon.domain.BeanCity;
import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiUserlocaiton;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;
import com.syretec.didon.ui.base.BaseFragment;
import com.syretec.didon.ui.home.SelectCityActivity;
import com.syretec.didon.util.UserHelp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NearByMsFragment extends BaseFragment implements GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {


    ListView listView;
    RelativeLayout layoutNoData;

    @Override
    public View onCreateFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = getView(inflater, R.layout.fragment_near_by_ms, container);
        ButterKnife.bind(this, mView);
        setTitleView(0);
        // Created before any load, so a city picked later can be geocoded; results arrive in
        // onGeocodeSearched.
        geoCodeSearch = new GeocodeSearch(this.getActivity().getApplicationContext());
        geoCodeSearch.setOnGeocodeSearchListener(this);
        Double longitude = App.lng;
        Double latitude = App.lat;
        initNavRightBtn();
        initData(longitude, latitude);
        listView.setOnItemClickListener(this);
        return mView;
    }

    private void initNavRightBtn() {
        // contentLayout is inherited. The right-hand action-bar image becomes the city-picker
        // button.
        ImageView imageView = (ImageView) contentLayout.findViewById(R.id.actionBarRightIv);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.lb_dw);
        imageView.setOnClickListener(listener);
    }

    private void initData(Double longitude, Double latitude) {
        // Reads the channel from the activity's intent bundle under "data". A missing or empty
        // name falls back to a fixed default label.
        Bundle extral = this.getActivity().getIntent().getBundleExtra("data");
        String channelName = extral.getString("channelName", "");
        if (TextUtils.isEmpty(channelName)) {
            channelName = "民生商品";
        }
        String userId = UserHelp.getInstance().getUserInfo().getUserId();
        // The coordinates are sent as strings by concatenation, with a fixed "20" as the fifth
        // argument.
        new ApiUserlocaiton().findNearByMsUsers(channelName, userId, longitude + "", latitude + "", "20", new HttpCallBackBean<List<NearbyUser>>() {
            @Override
            public void onSuccess(HttpResponse response, List<NearbyUser> data, int statusCode) {
                // The reply can arrive after unbind has nulled these fields or the activity is
                // gone, so it returns in that case.
                if (getActivity() == null || listView == null || layoutNoData == null) {
                    return;
                }
                if (!response.success || data == null || data.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    return;
                }
                layoutNoData.setVisibility(View.GONE);
                // The qualified name is needed because the callback parameter, also named data,
                // shadows the fragment's list.
                NearByMsFragment.this.data.clear();
                NearByMsFragment.this.data.addAll(data);
                initAdapter();
            }

            @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * A new adapter is built on each load over the fragment's data list.
     */
    private void initAdapter() {
        CommonAdapter<NearbyUser> nearAdapter = new HomeServiceAdapter(getActivity());
        nearAdapter.setData(data);
        listView.setAdapter(nearAdapter);
        nearAdapter.notifyDataSetChanged();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private GeocodeSearch geoCodeSearch;

    /**
     * The request code is not checked. Any OK result that carries a BeanCity is geocoded, using
     * its city name as both the address and the city of the query.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            BeanCity beanCity = (BeanCity) data.getSerializableExtra("data");
            if (beanCity != null) {
                GeocodeQuery query = new GeocodeQuery(beanCity.getCityName(), beanCity.getCityName());
                geoCodeSearch.getFromLocationNameAsyn(query);
            }
        }
    }

    ArrayList<NearbyUser> data = new ArrayList<>();
    View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            startActivityForResult(SelectCityActivity.class, 50);
        }
    };


    @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Codes 0 and 1000 are both handled as success, and only the first returned address is
        // used. Any other code shows a toast.
        if (rCode == 0 || rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longitude = address.getLatLonPoint().getLongitude();
                initData(longitude, latitude);
            }
        } else {
            toastShow("网络不太给力，再试试吧");
        }
    }

    @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    protected String getTitle() {
        return "附近的民生商品";
    }

    /**
     * No header is added to this list, so position indexes data directly.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String serviceId = data.get(position).getServiceInfo().getServiceId();
        ServiceInfoDetailActivity.showServiceInfo(getActivity(), serviceId, "1");
    }
}
