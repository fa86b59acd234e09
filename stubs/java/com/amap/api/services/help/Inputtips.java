// Stand-in for AMap's Inputtips (com.amap.api.services.help): suggestions for typed text from the stand-in's place
// list (names or addresses holding the text; the query's city first, or only it under setCityLimit(true)), handed
// to the listener on the main thread with code 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place place : Places.search(query.getKeyword(), query.getCity())) {
            if (!query.getCityLimit() || Places.inCity(place, query.getCity())) {
                tips.add(new Tip(place.name, place.province + (place.city.equals(place.province) ? "" : place.city)
                        + place.district, place.address, place.adCode, place.point()));
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        query = new InputtipsQuery(keyword, city);
        requestInputtipsAsyn();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
