package com.syretec.didon.util;

import android.app.Activity;
import android.util.Log;

/**
 * Plays the rewarded video ad of the share list's "ttad" entry.
 * The ad service is not part of this build: this is a plain stand-in that shows nothing; show()
 * only logs that no ad is available.
 */
public class TTRewardVideoUtils {
    private static final String TAG = "TTRewardVideoUtils";

    private final Activity activity;

    public TTRewardVideoUtils(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Log.i(TAG, "rewarded video ads are not available in this build; nothing shown for "
                + activity.getClass().getSimpleName());
    }
}
