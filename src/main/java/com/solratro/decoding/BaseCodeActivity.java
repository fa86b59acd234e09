/*
 * Abstract camera-scanning activity that also receives surface holder callbacks. Subclasses must
 * supply a handler, camera manager and viewfinder view, redraw the viewfinder, and accept each
 * decoded result with its barcode bitmap.
 */
package com.solratro.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.solratro.decoding.camera.CameraManager;
import com.solratro.decoding.code.ViewfinderView;

public abstract class BaseCodeActivity extends Activity implements SurfaceHolder.Callback {
    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    public abstract ViewfinderView getViewfinderView();

    public abstract void drawViewfinder();

    public abstract void handleDecode(Result rawResult, Bitmap barcode);
}
