/*
 * Fills two text views given by WorkDetailActivity from a reverse-geocode answer: the business
 * circle goes to the first, the full address to the second. Forward geocode answers change
 * nothing.
 */
package com.syretec.didon.ui.activity;

import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/** Shows a reverse-geocoded point in the work detail: the place's name, then its full address. */
class GeoResultListener implements OnGetGeoCoderResultListener {
    private final TextView addressText;
    private final TextView detailText;

    GeoResultListener(WorkDetailActivity activity, TextView addressText, TextView detailText) {
        this.addressText = addressText;
        this.detailText = detailText;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null result or any error, both views keep whatever text they already had.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        addressText.setText(result.getBusinessCircle());
        detailText.setText(result.getAddress());
    }
}
