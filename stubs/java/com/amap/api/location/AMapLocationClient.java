// Stand-in for AMap's AMapLocationClient (com.amap.api.location): the device's position comes from the system
// property didon.location ("latitude,longitude"; default: central Beijing, a city the server replacement ships),
// read at each fix, with the city and district of the nearest place in the stand-in's place list. Fixes go to the
// listener on the main thread: the first at once after startLocation, then one per interval (one only under
// setOnceLocation(true)). A malformed setting gives a fix with an error code, as a failed fix does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    public static final String SETTING = "didon.location";
    public static final String DEFAULT_POINT = "39.9087,116.3975";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }


    static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty(SETTING, DEFAULT_POINT);
        String[] parts = setting.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "bad " + SETTING + ": " + setting);
            return location;
        }
        location.setTime(System.currentTimeMillis());
        Places.Place place = Places.nearest(location.getLatitude(), location.getLongitude());
        if (place != null) {
            location.setPlace(place.province, place.city, place.district, place.cityCode, place.adCode, place.formatAddress());
        }
        return location;
    }
}
