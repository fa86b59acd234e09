/*
 * Opens the camera once two conditions meet, camera permission and a live preview surface,
 * whichever comes last: onResume handles an existing surface, surfaceCreated a new one. initCamera
 * then opens the driver and creates ScanHandler, which starts the preview and a decoding thread.
 * Each preview frame goes to DecodeHandler on that thread, and its success or failure comes back
 * to ScanHandler on the main thread. Failures ask for the next frame; a success calls
 * handleDecode, which either finishes the activity or restarts the scan. onPause stops the handler
 * before closing the camera, and the next onResume builds a new CameraManager.
 */
package com.syretec.didon.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solratro.decoding.BaseCodeActivity;
import com.solratro.decoding.camera.CameraManager;
import com.solratro.decoding.code.ViewfinderResultPointCallback;
import com.solratro.decoding.code.ViewfinderView;
import com.syretec.didon.R;
import com.syretec.didon.ui.web.WebActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code from the camera. With extra "channel" = "0" (from RegisterFragment) the
 * code is an invitation: its invitationCode (the share link's parameter, or the text itself) goes
 * to RegisterFragment.invitationCode, which the form reads when it shows again. From elsewhere a
 * scanned link is opened in WebActivity.
 */
public class ScanCodeActivity extends BaseCodeActivity implements View.OnClickListener {

    /**
     * Value of extra "channel" for the register form.
     */
    static final String CHANNEL_REGISTER = "0";

    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    private static final int REQUEST_CAMERA = 1;

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    /**
     * Non-null only between a successful initCamera and the next onPause.
     */
    private ScanHandler handler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; decides whether the camera is opened
     * now or from the surface callback.
     */
    private boolean hasSurface;
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        viewfinderView = (ViewfinderView) findViewById(R.id.scan_code_viewfinder);
        findViewById(R.id.scan_code_back).setOnClickListener(this);
        channel = getIntent().getStringExtra("channel");
        hasSurface = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh manager each resume, since onPause closed the previous driver.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.scan_code_preview)).getHolder();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Even without permission the surface callback is added, so surfaceCreated can still
            // record hasSurface; it opens nothing until permission is granted.
            if (!hasSurface) {
                surfaceHolder.addCallback(this);
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // Permission held: open now if the surface already exists, otherwise surfaceCreated opens
        // it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The handler goes first: it stops the preview and ends the decoding thread while the
        // camera is still open, then the driver is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // The callback is removed only if no surface was created; otherwise it stays so
        // surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.scan_code_preview)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // When granted, the following onResume opens the camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Reached on an empty result array too, so a cancelled request also ends the screen.
            Toast.makeText(getApplicationContext(), "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // onResume and surfaceCreated can both reach here; the isOpen check makes the second call
        // return without reopening.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created once per open camera; onPause sets it back to null.
            if (handler == null) {
                handler = new ScanHandler(this, cameraManager);
            }
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException from opening the camera ends the screen with a
            // toast.
            Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated of a surface does work; the permission check keeps the
        // camera closed until it is granted.
        if (!hasSurface) {
            hasSurface = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_code_back) {
            finish();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        String text = rawResult.getText();
        // Register path: the scan succeeds only with a non-empty invitation code; otherwise the
        // user is told and scanning restarts on the same screen.
        if (CHANNEL_REGISTER.equals(channel)) {
            String code = invitationCodeOf(text);
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getApplicationContext(), "没有识别到邀请码", Toast.LENGTH_SHORT).show();
                handler.restartScan();
                return;
            }
            RegisterFragment.invitationCode = code;
            finish();
        } else if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            handler.restartScan();
        }
    }

    /**
     * The share QR code holds the share link with the inviter's code as parameter
     * "invitationCode"; any other text is taken as the code itself.
     */
    static String invitationCodeOf(String text) {
        if (text == null) {
            return null;
        }
        // Trimmed first, so " AB12 " yields "AB12" and a link with leading spaces is still
        // recognized.
        String trimmed = text.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            // Gives the decoded parameter value, or null when the link has no invitationCode; a
            // query of invitationCode=AB12 gives AB12.
            return Uri.parse(trimmed).getQueryParameter("invitationCode");
        }
        return trimmed;
    }

    /**
     * Runs on the main thread: asks the camera for a frame, hands it to the decoding thread and
     * gets its answer back, until a code is read.
     */
    static final class ScanHandler extends Handler {
        /**
         * DECODE and QUIT are sent to DecodeHandler; DECODE_SUCCEEDED and DECODE_FAILED come back
         * to this handler.
         */
        static final int MSG_DECODE = 1;
        static final int MSG_DECODE_SUCCEEDED = 2;
        static final int MSG_DECODE_FAILED = 3;
        static final int MSG_QUIT = 4;

        private final ScanCodeActivity activity;
        private final CameraManager cameraManager;
        private final HandlerThread decodeThread;
        private final Handler decodeHandler;
        /**
         * True while a result is awaited; false after a success or during shutdown, so late
         * messages are dropped.
         */
        private boolean running;

        ScanHandler(ScanCodeActivity activity, CameraManager cameraManager) {
            // Bound to the main looper so handleDecode and UI updates run on the main thread.
            super(Looper.getMainLooper());
            this.activity = activity;
            this.cameraManager = cameraManager;
            decodeThread = new HandlerThread("ScanCodeDecode");
            // Started before getLooper, which waits until the thread's looper is ready.
            decodeThread.start();
            decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, cameraManager,
                    new ViewfinderResultPointCallback(activity.getViewfinderView()));
            // The preview starts before restartScan asks for the first frame.
            cameraManager.startPreview();
            restartScan();
        }

        void restartScan() {
            running = true;
            // Asks for one preview frame, delivered to decodeHandler under MSG_DECODE; each
            // further frame needs a new request.
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
            activity.drawViewfinder();
        }

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            switch (message.what) {
                case MSG_DECODE_SUCCEEDED:
                    // Cleared before handleDecode so no further result is acted on; handleDecode
                    // re-arms it through restartScan when it stays on screen.
                    running = false;
                    activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode"));
                    break;
                case MSG_DECODE_FAILED:
                    // No code in that frame: request the next one, looping until a success or
                    // shutdown.
                    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                    break;
            }
        }

        void quitSynchronously() {
            // Cleared first so results arriving during shutdown are ignored.
            running = false;
            cameraManager.stopPreview();
            decodeHandler.sendEmptyMessage(MSG_QUIT);
            try {
                // Waits at most 500 ms for the decoding thread to end after MSG_QUIT; an interrupt
                // is re-flagged rather than swallowed.
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            removeMessages(MSG_DECODE_SUCCEEDED);
            removeMessages(MSG_DECODE_FAILED);
        }
    }

    /**
     * Runs on the decoding thread: reads a QR code from one preview frame.
     */
    static final class DecodeHandler extends Handler {
        private final Handler resultHandler;
        private final CameraManager cameraManager;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Handler resultHandler, CameraManager cameraManager,
                      ViewfinderResultPointCallback pointCallback) {
            super(looper);
            this.resultHandler = resultHandler;
            this.cameraManager = cameraManager;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Only QR codes are looked for, text is read as UTF-8, and found points are passed to
            // the viewfinder callback.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ScanHandler.MSG_DECODE:
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case ScanHandler.MSG_QUIT:
                    // Ends this thread's loop, which lets the join in quitSynchronously return.
                    Looper.myLooper().quit();
                    break;
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            PlanarYUVLuminanceSource source = null;
            try {
                source = cameraManager.buildLuminanceSource(data, width, height);
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                // no code in this frame
            } finally {
                // Reset after every attempt, found or not, so no state carries to the next frame.
                reader.reset();
            }
            // A non-null result means source was built, so the thumbnail below can be rendered
            // from it.
            if (rawResult != null) {
                Message message = Message.obtain(resultHandler, ScanHandler.MSG_DECODE_SUCCEEDED, rawResult);
                Bundle bundle = new Bundle();
                // The thumbnail travels under key "barcode", the key ScanHandler reads back.
                bundle.putParcelable("barcode", Bitmap.createBitmap(source.renderThumbnail(),
                        source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(resultHandler, ScanHandler.MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
