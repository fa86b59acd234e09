package com.syretec.didon.ui.custom.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.syretec.didon.R;
import com.syretec.didon.ui.base.BaseActivity;

import java.util.Locale;

/**
 * Navigation from one point to another. Turn-by-turn navigation is a feature of the device's map
 * navigation engine, which this build does not include; this screen is the honest minimum and
 * shows the route's start and end.
 */
public class GPSNaviActivity extends BaseActivity {

    private static final String EXTRA_START = "start";
    private static final String EXTRA_END = "end";

    /**
     * Opens the screen for the route from start to end.
     */
    public static void startNav(Activity activity, LatLng start, LatLng end) {
        Intent intent = new Intent(activity, GPSNaviActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navi);
        setTitle("导航");
        LatLng start = getIntent().getParcelableExtra(EXTRA_START);
        LatLng end = getIntent().getParcelableExtra(EXTRA_END);
        ((TextView) findViewById(R.id.gpsNaviStart)).setText("起点：" + format(start));
        ((TextView) findViewById(R.id.gpsNaviEnd)).setText("终点：" + format(end));
    }

    private static String format(LatLng point) {
        return String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude);
    }
}
