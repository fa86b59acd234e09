// Stand-in for RongCloud CallKit's SingleCallActivity: plain one-to-one call screen; starts no call and reports it as not connected.
package io.rong.callkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.TextView;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * Opened with the action io.rong.intent.action.voip.SINGLEAUDIO or SINGLEVIDEO and the extra
 * "targetId". Audio/video calls are a device feature the stand-in does not provide: the screen shows
 * a short notice, and once onCreate (including a subclass's) has finished it reports the call as
 * disconnected (NOT_SUPPORTED) without onCallOutgoing or onCallConnected. The default
 * onCallDisconnected closes the screen.
 */
public class SingleCallActivity extends Activity {

    private static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        notice.setText("无法接通");
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.BLACK);
        setContentView(notice);

        Intent intent = getIntent();
        final RongCallSession session = new RongCallSession(intent.getStringExtra("targetId"),
                ACTION_SINGLE_VIDEO.equals(intent.getAction()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onCallDisconnected(session, RongCallCommon.CallDisconnectedReason.NOT_SUPPORTED);
                }
            }
        });
    }

    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
    }

    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
    }

    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        finish();
    }
}
