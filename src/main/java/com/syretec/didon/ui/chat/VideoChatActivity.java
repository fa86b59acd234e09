/*
 * Adds billing to the call library's single-call video screen. Once the call connects, an order is
 * created from the orderId and serviceId in the intent. The returned session ID drives a heartbeat
 * that mHandler runs every 60 seconds; its replies report the remaining minutes, show a warning
 * under two minutes and hang up 50 seconds after zero. On disconnect, the session end is reported
 * and pending handler work is removed. callEnded and sessionId settle the race between the order
 * reply and an early hang-up.
 */
package com.syretec.didon.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.solratro.mui.view.MDiaolog;
import com.syretec.didon.domain.VideoOrderResult;
import com.syretec.didon.http.HttpCallBackBean;
import com.syretec.didon.http.HttpResponse;
import com.syretec.didon.http.api.ApiVideoChat;
import com.syretec.didon.util.JsonUtil;

import cz.msebera.android.httpclient.Header;

import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongContext;

public class VideoChatActivity extends SingleCallActivity {
    final String TAG = "VideoChatActivity";
    /**
     * Result code handed back to the launching activity when the remaining minutes run out.
     */
    final int BALANCE_NOT_ENOUGH = 300;
    private String orderId;
    private Runnable runnable;
    private String serviceId;
    private String sessionId;
    private String callId;
    /**
     * Set once the call disconnects or the activity is destroyed; the order reply checks it so
     * that a session arriving late is ended instead of billed.
     */
    private boolean callEnded;
    /**
     * Created with the activity, so it runs the heartbeat and the delayed hang-up on the main
     * thread.
     */
    final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG , "onCreate");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        serviceId = intent.getStringExtra("serviceId");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG , "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCallOutgoing(RongCallSession callProfile, SurfaceView localVideo) {
        Log.e(TAG , "onCallOutgoing");
        super.onCallOutgoing(callProfile, localVideo);
    }

    @Override
    public void onCallConnected(RongCallSession callProfile, SurfaceView localVideo) {
        Log.e(TAG , "onCallConnected");
        super.onCallConnected(callProfile, localVideo);
        // callId is kept so later hang-ups target this call, and the order is created only after
        // the call has actually connected.
        callId = callProfile.getCallId();
        creatOrder();
    }

    @Override
    public void onCallDisconnected(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason) {
        Log.e(TAG , "onCallDisconnected");
        callEnded = true;
        // sessionId is still null if order creation has not returned yet; the order callback ends the session then.
        if(sessionId!=null) {
            endVideo();
        }
        if(runnable!=null) {
            mHandler.removeCallbacks(runnable);
        }
        // Clearing all callbacks also cancels any 50-second hang-up that a heartbeat reply has
        // posted, not just the heartbeat itself.
        mHandler.removeCallbacksAndMessages(null);
        super.onCallDisconnected(callProfile, reason);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG , "onBackPressed");
        // Only the heartbeat is removed here; any 50-second hang-up that is already posted stays
        // queued.
        if(runnable!=null) {
            mHandler.removeCallbacks(runnable);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG , "onDestroy");
        // Hanging up on destroy ends the call even when the screen closes without a disconnect
        // event.
        RongCallClient.getInstance().hangUpCall(callId);
        RongContext.getInstance().getEventBus().unregister(this);
        callEnded = true;
        if(runnable!=null) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void creatOrder(){
        Log.e(TAG , "creatOrder");
        ApiVideoChat api = new ApiVideoChat();
        // The result key holds a JSON string that is parsed into VideoOrderResult; a rejected or
        // null reply leaves sessionId null, so no heartbeat starts and onCallDisconnected skips
        // endVideo.
        api.videoOrderCrete(serviceId,orderId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String result, int statusCode) {
                if(!response.success){
                    Log.e(TAG , "服务ID为："+serviceId+"订单ID为："+orderId);
                    Log.e(TAG,"创建订单失败->"+response.msg);
                    return;
                }
                if(result == null){
                    return;
                }
                Log.e(TAG , "服务ID为："+serviceId+"订单ID为："+orderId);
                VideoOrderResult videoOrderResult = JsonUtil.getBean(result,VideoOrderResult.class);
                // This session id is used by the heartbeat and the end-call request.
                sessionId = videoOrderResult.getSessionId();
                videoOrderResult.getMinutes();
                // If the call disconnected while this request was pending, onCallDisconnected
                // skipped endVideo because sessionId was still null, so the session is ended here
                // and no heartbeat starts.
                if(callEnded){
                    endVideo();
                    return;
                }
                sendHeart(sessionId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setKeyEntitie("result"));
    }

    /**
     * The parameter holds the same value as the sessionId field and is captured by the runnable;
     * the first beat is posted at once, and each run reposts itself whatever the reply says.
     */
    public void sendHeart(final String sessionId){
        Log.e(TAG , "sendHeart");
        runnable = new Runnable() {
            @Override
            public void run() {

                ApiVideoChat api = new ApiVideoChat();
                api.sendHeartbeat(sessionId, new HttpCallBackBean<String>() {
                    @Override
                    public void onSuccess(HttpResponse response, String result, int statusCode) {
                        // A rejected beat hangs up the call and removes the queued next beat.
                        if(!response.success){
                            Log.e(TAG,"发送心跳失败----->"+response.msg);
                            Log.e(TAG,"会话ID为："+sessionId);
                            RongCallClient.getInstance().hangUpCall(callId);
                            if(runnable!=null) {
                                mHandler.removeCallbacks(runnable);
                            }
                        }
                        VideoOrderResult videoOrderResult = JsonUtil.getBean(result,VideoOrderResult.class);
                        if(videoOrderResult != null){
                            Integer minutes = videoOrderResult.getMinutes();
                            Log.e(TAG,"返回的剩余时间--------->"+minutes);
                            // For example, a reply of 1 minute shows the warning, while 0 skips it
                            // and schedules setBack 50 seconds later; each later beat that still
                            // reports under one minute posts another delayed setBack.
                            if (minutes < 2 && minutes >= 1) {
                                // 通话即将结束，提示用户
                                new MDiaolog(VideoChatActivity.this)
                                        .setTitle("通话即将结束")
                                        .setContent("您的通话时长即将用尽，届时视频通话将会终止")
                                        .setBtnOk("确定")
                                        .setBtnOnListener(new MDiaolog.DialogOnListener() {
                                            @Override
                                            public void onClickListener(boolean isOk) {
                                            }
                                        })
                                        .show();
                            }
                            if (minutes < 1) {
                                // 通话时间用完，50秒后挂断
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setBack();
                                    }
                                },1000*50);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // 不执行任何动作
                    }
                }.setKeyEntitie("result"));
                // Reposting itself every 60,000 ms keeps the heartbeat going until runnable is
                // removed from mHandler.
                mHandler.postDelayed(this,1000*60);
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Sets the BALANCE_NOT_ENOUGH result before hanging up, so the result is already set when the
     * call ends, and stops further heartbeats.
     */
    private void setBack() {
        setResult(BALANCE_NOT_ENOUGH, new Intent());
        RongCallClient.getInstance().hangUpCall(callId);
        if(runnable!=null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Reports the end of the billing session held in sessionId; a rejected reply is only logged,
     * and a network failure is ignored.
     */
    public void endVideo(){
        Log.e(TAG , "endVideo");

        ApiVideoChat api = new ApiVideoChat();
        api.endVideoChat(sessionId, new HttpCallBackBean<String>() {
            @Override
            public void onSuccess(HttpResponse response, String result, int statusCode) {
                if(!response.success){
                    Log.e(TAG,"结束通话------>"+response.msg);
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        }.setKeyEntitie("result"));

    }
}
