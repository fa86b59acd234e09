// Stand-in for RongCloud CallKit's SingleCallActivity: plain one-to-one call screen. Audio and video
// are a device feature: the call is placed, the other side answers, nothing is captured or shown.
package io.rong.callkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * Opened with the action io.rong.intent.action.voip.SINGLEAUDIO or SINGLEVIDEO and the extra
 * "targetId". Once onCreate (including a subclass's) has finished, the call is placed
 * (onCallOutgoing); ANSWER_DELAY_MS later the other side answers (onCallConnected). The "挂断"
 * button hangs up through RongCallClient, which reports onCallDisconnected (HANGUP); the default
 * onCallDisconnected closes the screen. A screen that goes away hangs up its call.
 */
public class SingleCallActivity extends Activity implements RongCallClient.CallEndListener {

    static final long ANSWER_DELAY_MS = 2000;
    private static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView state;
    private RongCallSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        state = new TextView(this);
        state.setTextColor(Color.WHITE);
        state.setGravity(Gravity.CENTER);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        screen.addView(state);
        screen.addView(hangUp);
        setContentView(screen);

        Intent intent = getIntent();
        session = new RongCallSession(UUID.randomUUID().toString(),
                intent.getStringExtra("targetId"), ACTION_SINGLE_VIDEO.equals(intent.getAction()));
        RongCallClient.getInstance().setCurrentCall(session, this);
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCallClient.getInstance().hangUpCall(session.getCallId());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (RongCallClient.getInstance().getCurrentCall() == session) {
                    state.setText("正在呼叫…");
                    onCallOutgoing(session, new SurfaceView(SingleCallActivity.this));
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RongCallClient.getInstance().getCurrentCall() == session) {
                    state.setText("通话中");
                    onCallConnected(session, new SurfaceView(SingleCallActivity.this));
                }
            }
        }, ANSWER_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        RongCallClient.getInstance().hangUpCall(session.getCallId());
        super.onDestroy();
    }

    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
    }

    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
    }

    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        if (!isFinishing()) {
            finish();
        }
    }
}
