/*
 * Passes the list screens' name formatting and pull-to-refresh setup on to DeviceUtil, so both
 * share one implementation.
 */
package com.syretec.didon.util;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Helpers shared by the list screens.
 */
public class CommonUtil {

    public static String formatName(String name, int gender) {
        return DeviceUtil.formatName(name, gender);
    }

    public static void setupRefreshView(PullToRefreshListView listView) {
        DeviceUtil.setupRefreshView(listView);
    }
}
