/*
 * Opens the service detail screen for a nearby user's service, passing its service id and the
 * fixed flag "1" to ServiceInfoDetailActivity.
 */
package com.syretec.didon.ui.order;

import android.content.Context;

import com.syretec.didon.domain.NearbyUser;
import com.syretec.didon.rn.view.ServiceInfoDetailActivity;

public class OpenServiceDetailUtil {

    public void openServiceDetail(final Context context, NearbyUser nearbyUser) {
        ServiceInfoDetailActivity.showServiceInfo(context, nearbyUser.getServiceInfo().getServiceId(), "1");
    }
}
