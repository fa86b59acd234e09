/*
 * Adapts the ZXing result point callback to the viewfinder: each possible point the decoder
 * reports is handed directly to the view given at construction, without filtering.
 */
package com.solratro.decoding.code;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Callback which forwards possible ResultPoints to the ViewfinderView.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
    private final ViewfinderView mViewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.mViewfinderView = viewfinderView;
    }

    public void foundPossibleResultPoint(ResultPoint point) {
        this.mViewfinderView.addPossibleResultPoint(point);
    }
}
