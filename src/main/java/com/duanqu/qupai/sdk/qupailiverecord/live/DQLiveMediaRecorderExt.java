/*
 * Runs a live camera recorder through a status lifecycle. init builds the camera client, beauty
 * renderer, flag actions and a connectivity receiver, moving from released to initialized. prepare
 * binds a preview surface and config and starts preview; the camera's session callback then moves
 * the status to prepared. startRecord wires a new RecorderTask to video and audio streams fed from
 * the camera, and stopRecord tears them down. Recorder feedback turns bandwidth and connection
 * codes into listener calls, and after a connection error it can reconnect by stopping and
 * restarting on the stored URL. Flags go through a flag manager to actions that switch beauty,
 * torch and focus.
 */
package com.duanqu.qupai.sdk.qupailiverecord.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.android.camera.CameraSurfaceController;
import com.duanqu.qupai.android.camera.CaptureRequest;
import com.duanqu.qupai.android.camera.SessionRequest;
import com.duanqu.qupai.live.LiveAudioStream;
import com.duanqu.qupai.live.LiveVideoStream;
import com.duanqu.qupai.logger.DataStatistics;
import com.duanqu.qupai.logger.DataStatisticsModel;
import com.duanqu.qupai.logger.IOUtil;
import com.duanqu.qupai.logger.data.collect.DataCollectTrunk;
import com.duanqu.qupai.logger.data.collect.DataTrunkStatistics;
import com.duanqu.qupai.logger.data.collect.LoggerConstant;
import com.duanqu.qupai.logger.event.LiveEventBus;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;
import com.duanqu.qupai.recorder.AudioPacketWriter;
import com.duanqu.qupai.recorder.RecorderTask;
import com.duanqu.qupai.sdk.qupailiverecord.beauty.DQLiveBeautyRender;
import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventDispatcher;
import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventSubscriber;
import com.duanqu.qupai.sdk.qupailiverecord.model.DQLiveWatermark;
import com.duanqu.qupai.utils.MathUtil;

import java.util.Map;

class DQLiveMediaRecorderExt implements DQLiveMediaRecorder {
    /**
     * Status moves between these values: init sets INITIALIZED, onSessionAttach sets PREPARED,
     * onDeviceDetach goes back to INITIALIZED, and release returns to RELEASED.
     */
    private static final int STATUS_PREPARED = 1;
    private static final int STATUS_INITIALIZED = 3;
    private static final int STATUS_RELEASED = 4;
    /**
     * Remembered by setPreviewSize and applied again in prepare whenever it holds a size, so a
     * size set before a surface exists is not lost.
     */
    private final Resolution mPreviewResolution = new Resolution();
    private DataTrunkStatistics mDataTrunkStatistics;
    private int mStatus = STATUS_RELEASED;
    private boolean isRecording = false;
    /**
     * Holds the last connection code from the RecorderTask, 8 after an error that may be retried,
     * and 4 after stopRecord; the connectivity receiver retries only on 8.
     */
    private int mConnectionStatus = STATUS_RELEASED;
    private boolean mCameraOpen = false;
    DataStatisticsModel mLogStatisticsModel;
    private CameraClient mCameraClient;
    private boolean isPreviewOpen = false;
    /**
     * Together with mNetWorkBusyCount, this reports busy and free only on a change of state, so
     * listeners are not called for every bandwidth sample.
     */
    private boolean mCurrNetworkBusy = false;
    private DQLiveEventDispatcher mEventDispatcher = new DQLiveEventDispatcher();
    private int mNetWorkBusyCount = 0;
    private Context mContext;
    private Surface mPreviewSurface;
    private IntentFilter mConnectIntentFilter;
    private RecorderTask mRecorderTask;
    private DQLiveRecordConfig mConfig;
    private DQLiveBeautyRender mBeautyRenderer;
    private CameraSurfaceController mSurfaceController;
    private DQLiveFlagManager mFlagManager;
    private OnLiveRecordErrorListener mRecordErrorListener;
    private DQLiveFlagController mFlagController;
    private OnRecordStatusListener mRecordStatusListener;
    private long mStartTime;
    private DQLiveRecordReporter mReporter;
    private OnNetworkStatusListener mNetworkStatusListener;
    private LiveVideoStream mVideoStream;
    private LiveAudioStream mAudioStream;
    private AudioPacketWriter mAudioWriter;
    /**
     * Receives bandwidth and connection feedback from the active RecorderTask; stopRecord detaches
     * it so a stopped task no longer reaches this recorder.
     */
    RecorderTask.OnFeedbackListener mRecorderTaskFeedback = new RecorderTask.OnFeedbackListener() {
        @Override
        public void OnNetworkBandwidth(RecorderTask task, int status) {

            Log.d("LiveRecord", "====bufferTest,network band width status = " + status + "=======");

            // Status 1 is the free case: the video stream is told, the listener hears
            // onNetworkFree only when the state was busy before, and the busy count starts over.
            // If mVideoStream is null, status 1 falls to the else branch instead.
            if (status == 1 && mVideoStream != null) {
                mVideoStream.onNetworkFree();
                if (mNetworkStatusListener != null) {
                    if (mCurrNetworkBusy) {
                        mNetworkStatusListener.onNetworkFree();
                        mCurrNetworkBusy = false;
                    }
                }
                mNetWorkBusyCount = 0;
            } else {
                // Every other status goes to the video stream, but only statuses of 3 or more
                // count toward busy. For example, samples 3, 2, 3, 4 give counts 1, 1, 2, 3, and
                // the last one fires onNetworkBusy once and resets the count.
                if (mVideoStream != null) {
                    mVideoStream.onNetworkBusy(status);
                }
                if (status >= 3) {
                    mNetWorkBusyCount++;
                }
                // The count resets even with no listener set; mCurrNetworkBusy then stays false,
                // so busy can be reported again later.
                if (mNetWorkBusyCount >= 3 && !mCurrNetworkBusy) {
                    if (mNetworkStatusListener != null) {
                        mNetworkStatusListener.onNetworkBusy();
                        mCurrNetworkBusy = true;
                    }
                    mNetWorkBusyCount = 0;
                }
            }
        }

        @Override
        public void OnStatusChange(RecorderTask task, int status) {
            Log.d("LiveRecord", " ===== status = " + status + "======");
            // Feedback is dropped unless recording, so codes that arrive after stopRecord change
            // nothing.
            if (!isRecording) {
                return;
            }
            mConnectionStatus = status;
            // Positive codes are normal connection states passed to the listener; zero and
            // negative codes are errors.
            if (status > 0) {
                if (mNetworkStatusListener != null) {
                    mNetworkStatusListener.onConnectionStatusChange(status);
                }
            } else {
                // 链接出错
                if (null != mRecordErrorListener) {
                    mRecordErrorListener.onError(status);
                }
                // All error codes reach the error listener first. Every code except this one marks
                // the connection as 8, so a later connectivity broadcast retries. An immediate
                // reconnect happens only when a network is up and the listener's
                // onNetworkReconnect returns true.
                if (status != -1313558101) {
                    mConnectionStatus = 8;
                    if (mNetworkStatusListener != null) {
                        ConnectivityManager connectionService = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connectionService.getActiveNetworkInfo();
                        if (info != null && info.isConnected()) {
                            // 有网络，查看是否需要重连
                            if (mNetworkStatusListener.onNetworkReconnect()) {
                                reconnect();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLoggerOut(RecorderTask tTask, String szLog) {

        }
    };
    CameraClient.OnErrorListener mCameraErrorListener = new CameraClient.OnErrorListener() {

        @Override
        public void onError(CameraClient client, int error) {
            // A camera error marks the camera closed and calls reset to hide the preview and stop
            // it, before the device failure is reported.
            synchronized (this) {
                mCameraOpen = false;
            }
            reset();
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceAttachFailed(error);
            }
        }

        @Override
        public void onIllegalOutputResolution(int width, int height) {
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onIllegalOutputResolution();
            }
        }
    };
    CameraClient.Callback mCameraCallback = new CameraClient.Callback() {

        @Override
        public void onDeviceAttach(CameraClient client) {
            SessionRequest request = client.getSessionRequest();
            // -1 leaves the camera's default exposure. Any other value is clamped to 0..100 and
            // used as a percentage of the device maximum with integer math: a maximum of 12 and a
            // value of 30 gives 360/100 = 3, and a value of 150 is clamped to 100 and gives 12.
            if (mConfig.getExposureCompensation() != -1) {
                if (mConfig.getExposureCompensation() < 0) {
                    mConfig.mExposureCompensation = 0;
                } else if (mConfig.getExposureCompensation() > 100) {
                    mConfig.mExposureCompensation = 100;
                }
                int maxExposureCompensation = client.getCharacteristics().getMaxExposureCompensation();
                request.mExposureCompensation = maxExposureCompensation * mConfig.getExposureCompensation() / 100;
            }
            request.previewFrameRate = mConfig.mFrameRate;
            // Applies the stored flashMode on each device attach, so the torch state chosen
            // through the flag carries over to a newly attached device.
            mCameraClient.setFlashMode(flashMode, null);
            synchronized (this) {
                mCameraOpen = true;
            }
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceAttach();
            }
        }

        @Override
        public void onCaptureUpdate(CameraClient client) {

        }

        @Override
        public void onSessionAttach(CameraClient client) {
            // The only place that sets PREPARED, so focus, zoom, torch, flag removal and camera
            // switching wait for a live session.
            mStatus = STATUS_PREPARED;
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onSessionAttach();
            }
        }

        @Override
        public void onSessionDetach(CameraClient client) {
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onSessionDetach();
            }
        }

        @Override
        public void onDeviceDetach(CameraClient client) {
            // Dropping back to INITIALIZED lets prepare bind a surface again.
            mStatus = STATUS_INITIALIZED;
            synchronized (this) {
                mCameraOpen = false;
            }
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceDetach();
            }
        }
    };
    DQLiveFlagAction beautyAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean flag) {
            // Beauty can be switched before a session exists, not only while prepared.
            if (mStatus == STATUS_INITIALIZED || mStatus == STATUS_PREPARED) {
                mBeautyRenderer.switchBeauty(flag);
            }
            return null;
        }
    };
    // 当前闪光灯模式
    private String flashMode = "off";
    DQLiveFlagAction flashModeAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean flag) {
            // The torch is used only on a rear camera in an open, prepared session; otherwise the
            // flag change is ignored and flashMode stays as it was.
            if (mStatus == STATUS_PREPARED && !mCameraClient.isFrontCamera() && mCameraOpen) {
                if (flag) {
                    flashMode = "torch";
                    mCameraClient.setFlashMode(flashMode, null);
                } else {
                    flashMode = "off";
                    mCameraClient.setFlashMode(flashMode, null);
                }
            }
            return null;
        }
    };
    DQLiveFlagAction autoFocusAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean flag) {
            if (mStatus == STATUS_PREPARED && mCameraClient != null) {
                SessionRequest request = mCameraClient.getSessionRequest();
                CaptureRequest.OnCaptureRequestResultListener captureRequestResultListener = new CaptureRequest.OnCaptureRequestResultListener() {

                    @Override
                    public void onCaptureResult(int result) {
                    }
                };
                // Flag off selects continuous-video focus and flag on selects auto. The session
                // request is updated too, so the chosen mode stays with the session; capture
                // results are ignored.
                if (!flag) {
                    mCameraClient.setFocusMode("continuous-video", captureRequestResultListener);
                    if (request != null) {
                        request.mFocusMode = "continuous-video";
                    }
                } else {
                    if (request != null) {
                        request.mFocusMode = "auto";
                    }
                    mCameraClient.setFocusMode("auto", captureRequestResultListener);
                }
            }
            return null;
        }
    };
    /**
     * On any connectivity broadcast, a reconnect happens only when a recording is running and its
     * last error marked the connection as 8.
     */
    BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (isRecording) {
                if (mConnectionStatus == 8) {
                    Log.d("LiveRecord", "====== connection receiver, Reconnect ====");
                    reconnect();
                }
            }
        }
    };
    long videoFrameCount;
    long lastVideoFrameCount;
    DataStatistics mLogDataStatistics;
    private DataStatistics mBitrateDataStatistics;

    @Override
    public void init(Context context) {
        // init acts only from RELEASED, so calling it again before release does nothing.
        if (mStatus == STATUS_RELEASED) {
            LiveEventBus.getInstance().specifyDispatcher(mEventDispatcher);
            // The debug flag comes from the app's meta-data. Outside debug mode a reporter and a
            // statistics task are created and started; in debug mode mReporter stays null and
            // getRecordReporter returns null.
            LoggerConstant.DEBUG = IOUtil.readBooleanMetaData(context, "ALIVC_DEBUG", false);
            if (!LoggerConstant.DEBUG) {
                mReporter = new DQLiveRecordReporterImpl();

                mDataTrunkStatistics = new DataTrunkStatistics(1000);
                mDataTrunkStatistics.start();
            }
            // The application context is kept, so the receiver and system services do not depend
            // on the caller's context.
            mContext = context.getApplicationContext();
            mCameraClient = new CameraClient();
            mCameraClient.setCallback(mCameraCallback);
            mCameraClient.setOnErrorListener(mCameraErrorListener);
            mBeautyRenderer = new DQLiveBeautyRender();
            mBeautyRenderer.initRenderer(context.getAssets(), mCameraClient);
            mBeautyRenderer.switchBeauty(false);
            mFlagController = new DQLiveFlagController();
            mFlagManager = new DQLiveFlagManager();
            // Binds flag ids to actions: 1 switches beauty, 8 the torch and 4 the focus mode. The
            // flag manager calls these when flags are added or removed.
            mFlagController.put(1, beautyAction);
            mFlagController.put(8, flashModeAction);
            mFlagController.put(4, autoFocusAction);
            mFlagManager.setFlagController(mFlagController);
            // 添加网络连接监听
            mConnectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Unregistered in release only if the status is INITIALIZED at that point.
            mContext.registerReceiver(mConnectionReceiver, mConnectIntentFilter);
            mStatus = STATUS_INITIALIZED;
            // Sent through the dispatcher set at the top of init, so its subscribers get it.
            LiveEventBus.getInstance().dispatchEvent(4, null);

        }
    }

    @Override
    public void prepare(Map<String, Object> config, Surface surface) {
        synchronized (this) {
            // reset does not change mStatus itself. The rebinding below runs only if the detach
            // callback has already moved the status to INITIALIZED; otherwise the call ends after
            // the reset without throwing.
            if (mStatus == STATUS_PREPARED) {
                reset();
            }
            if (mStatus == STATUS_INITIALIZED) {
                mPreviewSurface = surface;
                try {
                    mSurfaceController = mCameraClient.addSurface(surface);
                } catch (Exception e) {

                }
                // Applies a size saved by an earlier setPreviewSize call; until then the
                // controller keeps its own resolution.
                if (mPreviewResolution.size() > 0) {
                    mSurfaceController.setResolution(mPreviewResolution.getWidth(), mPreviewResolution.getHeight());
                }
                mSurfaceController.setDisplayMethod(32);
                int displayMethod = mSurfaceController.getDisplayMethod();
                // 0x80: horizontal mirroring bit of the display method
                if (mCameraClient.isFrontCamera() && QuirksStorage.getBoolean(Quirk.FRONT_CAMERA_PREVIEW_DATA_MIRRORED)) {
                    mSurfaceController.setDisplayMethod(displayMethod | 0x80);
                } else if ((displayMethod & 0x80) != 0) {
                    mSurfaceController.setDisplayMethod(displayMethod ^ 0x80);
                }
                mSurfaceController.setVisible(true);
                WindowManager windowService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                windowService.getDefaultDisplay().getSize(size);
                // The config is built from the caller's map, the screen size in pixels and the
                // current display rotation; all later recording settings come from it.
                mConfig = DQLiveRecordConfig.newInstance(config, new Resolution(size.x, size.y), windowService.getDefaultDisplay().getRotation());
                DQLiveWatermark watermark = mConfig.getWatermark();
                if (watermark != null) {
                    mBeautyRenderer.setWatermark(watermark.getWatermarkUrl(), watermark.getPaddingX(), watermark.getPaddingY(), watermark.getSite());
                }
                mBeautyRenderer.setBeautyLevel(mConfig.getInitialBeautyLevel());
                mCameraClient.setDisplayRotation(mConfig.getDisplayRotation());
                mCameraClient.setContentSize(mConfig.getOutputSize().getWidth(), mConfig.getOutputSize().getHeight());
                mCameraClient.setCameraFacing(mConfig.getCameraInitialFacing());

                // Preview starts only after rotation, content size and facing are set, so the
                // session opens with them.
                mCameraClient.startPreview();
                // 视频录制相关初始化
                if (mVideoStream != null) {
                    // mVideoStream is non-null only while recording, since stopRecord clears it.
                    mVideoStream.setMirrored(mCameraClient.isFrontCamera());
                }
            } else if (mStatus != STATUS_PREPARED) {
                throw new IllegalStateException("This method could be called after init()");
            }
        }
    }

    @Override
    public void startRecord(final String outputUrl) {
        synchronized (this) {
            Log.d("DQLiveMediaRecorder", "=== enter startRecord, isRecording = " + isRecording + "====");
            // A second call while recording does nothing. mConfig must exist, so prepare has to
            // run first.
            if (isRecording) {
                return;
            }
            Log.d("DQLiveMediaRecorder", "====== start record =======");
            mConfig.setOutputUrl(outputUrl);
            mRecorderTask = new RecorderTask(true);
            // Streams as FLV to the given URL with a fixed query suffix added; the URL is also
            // saved in the config for reconnect.
            mRecorderTask.setOutPut(outputUrl + "&from=QP", "flv");
            mRecorderTask.setMetaData("qpl-version-android", "qpl-version-160519");
            mRecorderTask.setThreshhold(15, 5, 90);
            mRecorderTask.setFeedbackListener(mRecorderTaskFeedback);
            mVideoStream = new LiveVideoStream(mRecorderTask);

            // The video stream encodes camera frames at the configured output size, bitrate, frame
            // rate and key-frame interval, mirrored to match the current facing.
            mVideoStream.init(mConfig.getOutputSize().getWidth(), mConfig.getOutputSize().getHeight(),
                    mConfig.getInitVideoBitRate(), mConfig.mFrameRate,
                    mConfig.getIFrameInternal(), mCameraClient, 1);
            mVideoStream.setMirrored(mCameraClient.isFrontCamera());
            mVideoStream.setInput(mCameraClient);

            mVideoStream.setBitRateRange(mConfig.getBestVideoBitrate(), mConfig.getMinVideoBitrate(), mConfig.getMaxVideoBitRate());

            mAudioStream = new LiveAudioStream(null);
            // The third argument reads flag 16 from the flag manager at the moment recording
            // starts, so changing that flag later does not affect this stream.
            mAudioStream.init(mConfig.getAudioSampleRate(), mConfig.getAudioBitrate(), mFlagManager.isContainFlag(16));

            // One start time in microseconds (nanoTime / 1000) is given to both streams, so audio
            // and video timestamps share an origin.
            mStartTime = System.nanoTime() / 1000;
            mVideoStream.start(mStartTime);

            mAudioWriter = new AudioPacketWriter(mRecorderTask);
            mAudioStream.start(mAudioWriter, mStartTime);
            // The task starts only after both streams are running, and isRecording is set last.
            mRecorderTask.start(null);
            isRecording = true;
            startPushLogStores(outputUrl);
        }
    }

    private void startPushLogStores(final String outputUrl) {
    }

    private void stopPushLogStores() {
        mLogStatisticsModel = null;
        mLogDataStatistics.stop();
    }

    @Override
    public int switchCamera() {
        // While recording, the encoder is stopped before the switch and restarted on the new
        // camera with mirroring for its facing. The camera id is returned even when nothing was
        // switched.
        synchronized (DQLiveMediaRecorderExt.this) {
            if (mStatus == STATUS_PREPARED) {

                if (isRecording) {
                    mVideoStream.stopMediaCodec();
                }
                mCameraClient.nextCamera();
                if (isRecording) {
                    mVideoStream.setMirrored(mCameraClient.isFrontCamera());
                    mVideoStream.startMediaCodec(mCameraClient);
                }
                // Same mirror-bit rule as in prepare, applied to the new facing.
                int displayMethod = mSurfaceController.getDisplayMethod();
                if (mCameraClient.isFrontCamera() && QuirksStorage.getBoolean(Quirk.FRONT_CAMERA_PREVIEW_DATA_MIRRORED)) {
                    mSurfaceController.setDisplayMethod(displayMethod | 0x80);
                } else if ((displayMethod & 0x80) != 0) {
                    mSurfaceController.setDisplayMethod(displayMethod ^ 0x80);
                }
            }
            return mCameraClient.getCameraID();
        }
    }

    @Override
    public void stopRecord() {
        synchronized (this) {
            if (!isRecording) {
                if (isRecording) {
                    throw new IllegalStateException("This method could be called after prepare()");
                }
            } else {
                Log.d("DQLiveMediaRecorder", " ===== stop record ======");
                // Streams stop first, then the audio writer writes end-of-stream, then the task
                // stops and loses its feedback listener. mRecorderTask is kept and disposed in
                // release.
                mVideoStream.stop();
                mVideoStream = null;

                mAudioStream.stop();
                mAudioStream = null;
                mAudioWriter.writeEOS();
                mAudioWriter = null;
                mRecorderTask.stop();
                mRecorderTask.setFeedbackListener(null);
                isRecording = false;
                DataCollectTrunk.getInstance().reset();
                if (mDataTrunkStatistics != null) {
                    mDataTrunkStatistics.reset();
                }
            }
            // Set even when not recording, so a retry the receiver would have made for status 8 is
            // cancelled.
            mConnectionStatus = 4;
        }
    }

    @Override
    public void focusing(float width, float height) {
        if (mStatus == STATUS_PREPARED) {
            // Both focusing and autoFocus pass the point with the surface controller, so the
            // camera can map it to the preview.
            mCameraClient.autoFocus(width, height, mSurfaceController);
        }
    }

    @Override
    public void autoFocus(float x, float y) {
        if (mStatus == STATUS_PREPARED) {
            mCameraClient.autoFocus(x, y, mSurfaceController);
        }
    }

    @Override
    public void setZoom(float scale) {
        if (mStatus == STATUS_PREPARED) {
            // The zoom is relative: the current ratio times scale, clamped to 1 through the config
            // maximum. At a ratio of 2.0, a scale of 1.5 gives 3.0, which is capped at a maximum
            // of 2.5; a scale of 0.3 gives 0.6, which is raised to 1.0.
            float scaleZoom = mCameraClient.zoomRatio * scale;
            mCameraClient.setZoom(MathUtil.clamp(scaleZoom, 1.0F, mConfig.getMaxZoomLevel()), null);
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {
        if (mSurfaceController == null || mContext == null) {
            return;
        }
        // Needs mConfig from prepare. When the display rotation is 90 or 270 and the window is at
        // 0 or 180, width and height swap: 1280x720 is stored and applied as 720x1280. Other
        // window rotations, and display rotations of 0 or 180, keep the order.
        int displayRotation = mConfig.getDisplayRotation();
        if (displayRotation == 90 || displayRotation == 270) {
            WindowManager windowService = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
            int windowRotation = windowService.getDefaultDisplay().getRotation();
            switch (windowRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    mPreviewResolution.setWidth(height);
                    mPreviewResolution.setHeight(width);
                    mSurfaceController.setResolution(height, width);
                    break;

                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    mPreviewResolution.setWidth(width);
                    mPreviewResolution.setHeight(height);
                    mSurfaceController.setResolution(width, height);
                    break;
            }
        } else {
            mPreviewResolution.setWidth(width);
            mPreviewResolution.setHeight(height);
            mSurfaceController.setResolution(width, height);
        }
    }

    @Override
    public void addFlag(int flag) {
        if (mFlagManager != null) {
            mFlagManager.addFlag(flag);
        }
    }

    @Override
    public boolean isFlagSupported(int flag) {
        // Throws until a device has attached. Flag 1 is always supported and 2 never; flags 4 and
        // 8 depend on the camera supporting auto focus and torch.
        if (!mCameraOpen) {
            throw new IllegalStateException("This method could be called after device attached");
        }
        switch (flag) {
            case 2:
                return false;
            case 4:
                return mCameraClient.isFocusModeSupported("auto");
            case 1:
                return true;
            case 8:
                return mCameraClient.isFlashSupported("torch");
            default:
                return false;
        }
    }

    @Override
    public void removeFlag(int flag) {
        // Unlike addFlag, removal works only in a prepared session.
        if (mStatus == STATUS_PREPARED) {
            mFlagManager.removeFlag(flag);
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            // reset works only while prepared: it hides the preview, detaches the surface and
            // stops preview. The status changes later through camera callbacks.
            if (mStatus == STATUS_PREPARED) {
                Log.d("DQLiveMediaRecorder", "====== reset =======");
                if (mSurfaceController != null) {
                    mSurfaceController.setVisible(false);
                }
                if (mCameraClient != null) {
                    mCameraClient.removeSurface(mPreviewSurface);
                    mCameraClient.stopPreview();
                }
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            // Teardown goes in order: unbind the dispatcher, clear flags, cancel statistics, stop
            // recording, reset, and then destroy the camera if initialized. Needs init to have
            // run, since the flag manager and controller are used directly.
            LiveEventBus.getInstance().unSpecifyDispatcher();
            mFlagManager.removeAllFlag();
            if (mDataTrunkStatistics != null) {
                mDataTrunkStatistics.cancel();
            }
            if (isRecording) {
                stopRecord();
            }
            if (mStatus == STATUS_PREPARED) {
                reset();
            }
            // If the detach callback has not yet moved the status off PREPARED, the camera client
            // and receiver are kept and the status stays as it is, while the flag controller below
            // is cleared anyway.
            if (mStatus == STATUS_INITIALIZED) {
                if (mRecorderTask != null) {
                    mRecorderTask.dispose();
                    mRecorderTask = null;
                }
                mContext.unregisterReceiver(mConnectionReceiver);
                mCameraClient.setCallback(null);
                mCameraClient.setOnErrorListener(null);
                mCameraClient.onDestroy();
                mCameraClient = null;
                mStatus = STATUS_RELEASED;
            }
            mReporter = null;
            mFlagController.clear();
            mFlagController = null;
        }
    }

    @Override
    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        this.mRecordErrorListener = listener;
    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mRecordStatusListener = listener;
    }

    @Override
    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mNetworkStatusListener = listener;
    }

    @Override
    public DQLiveRecordReporter getRecordReporter() {
        return mReporter;
    }

    @Override
    public void subscribeEvent(DQLiveEventSubscriber subscriber) {
        mEventDispatcher.subscribe(subscriber);
    }

    @Override
    public void unSubscribeEvent(int eventType) {
        mEventDispatcher.unSubscribe(eventType);
    }

    public void setBeautyLevel(int percent) {
        // Works only when flag 1 is set. The percent is clamped to 0..100 and scaled to a level
        // from 0 to 7 that is truncated: 50 gives 3.5 and then 3, 100 gives 7, and 150 is clamped
        // and gives 7.
        if (mFlagManager.isContainFlag(1)) {
            // 美颜只能为[0-7],如果传来的是[0-100]的，经过百分比转换为美颜等级
            if (percent > 100) {
                percent = 100;
            } else if (percent < 0) {
                percent = 0;
            }
            mBeautyRenderer.setBeautyLevel((int) (percent * 7 / 100f));
        }
    }

    private void reconnect() {
        Log.d("LiveRecord", "====== reconnect =====");
        // Reconnecting means a full restart while prepared: stopRecord, then startRecord with a
        // new RecorderTask on the URL saved in the config.
        if (mStatus == STATUS_PREPARED) {
            stopRecord();
            startRecord(mConfig.getOutputUrl());
        }
    }

}
