// Stand-in for Baidu's location SDK LocationClient (com.baidu.location): the device's position comes from the
// system property didon.location ("latitude,longitude"; default: central Beijing), the same setting the AMap
// stand-in reads, taken as is in whatever coordinate type is asked for. With the option's address wanted, the
// province, city and district of the nearest place in the AMap stand-in's place list come along. Fixes go to the
// registered listeners on the main thread: one after start() and one after each requestLocation() while started.
// A malformed setting gives a fix of type TypeServerError with no position, as a failed fix does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate(option.needAddress);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    /** Asks for a fix now: 0 when one comes, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(fix);
        return 0;
    }

    static BDLocation locate(boolean withAddress) {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(AMapLocationClient.SETTING, AMapLocationClient.DEFAULT_POINT);
        String[] parts = setting.split(",");
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return location;
        }
        location.setPosition(latitude, longitude, BDLocation.TypeNetWorkLocation,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        Places.Place place = withAddress ? Places.nearest(latitude, longitude) : null;
        if (place != null) {
            location.setAddress(place.province, place.city, place.cityCode, place.district, place.formatAddress());
        }
        return location;
    }
}
