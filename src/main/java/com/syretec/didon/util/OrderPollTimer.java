package com.syretec.didon.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syretec.didon.DDApplication;
import com.syretec.didon.config.BroadcastActions;

/**
 * Asks the open screens to look at their orders again: ACTION_ORDER_CHANGED at each interval.
 */
public class OrderPollTimer {

    private static final OrderPollTimer INSTANCE = new OrderPollTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            DDApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.ACTION_ORDER_CHANGED));
            handler.postDelayed(this, interval);
        }
    };

    public static OrderPollTimer getInstance() {
        return INSTANCE;
    }

    /** (Re)starts the ticks, the first one interval ms from now. */
    public void start(int intervalMillis) {
        handler.removeCallbacks(tick);
        interval = intervalMillis;
        handler.postDelayed(tick, intervalMillis);
    }
}
